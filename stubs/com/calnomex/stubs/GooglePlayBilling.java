/*
 * Answers at once; Play billing reports purchases through a listener.
 */
package com.calnomex.stubs;

/**
 * Stand-in for Google Play billing, which is not part of this repository. Every purchase answers
 * unpaid; only a test's own call to setPaid makes it answer paid.
 */
public class GooglePlayBilling
{
	private static boolean gbPaid = false;
	
	public static void setPaid(boolean bPaid)
	{
		gbPaid = bPaid;
	}
	
	public static boolean purchase(int iItemID)
	{
		System.out.println("billing: purchase of item " + iItemID + (gbPaid ? ": paid" : ": unpaid"));
		return gbPaid;
	}
}
