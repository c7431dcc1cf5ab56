/*
 * Empty package-private class with no members.
 */
package com.calrerex.themer.backup;

class BackupPlaceholder
{

}
