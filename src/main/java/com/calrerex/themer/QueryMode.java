/*
 * Five query modes; their declaration order fixes each constant's ordinal value.
 */
package com.calrerex.themer;

public enum QueryMode
{
  QUERY_ANDROID,
  WITH_LIST,
  QUERY_BY_TITLE,
  QUERY_BY_TITLE_AND_QUERY_LIST,
  QUERY_ANDROID_AND_QUERY_LIST
}
