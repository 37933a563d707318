/*
 * Lists the in-app purchase backends; Google Play is the only value.
 */
package com.calnomex.piratehero;

enum EIAPType
{
	eIAP_GOOGLE,
}
