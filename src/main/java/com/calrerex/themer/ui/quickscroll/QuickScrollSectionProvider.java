package com.calrerex.themer.ui.quickscroll;

/**
 * The list that a QuickScroll bar moves through: it names each section and gives the item
 * position where the section starts.
 */
public interface QuickScrollSectionProvider
{
	String getSectionName(int section, int sectionCount);

	int getSectionPosition(int section);
}
