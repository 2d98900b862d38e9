/*
 * Enumerates two user kinds, utOnLineUser and utClassUser.
 */
package com.welrozo.walkietalk.android.contacts;

public enum UserType
{
	utOnLineUser,
	utClassUser
}
