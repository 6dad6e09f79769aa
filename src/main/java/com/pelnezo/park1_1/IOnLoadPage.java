/*
 * Callback interface with two no-argument methods, onCheckRouterTitle and onFindCarTitle.
 */
package com.pelnezo.park1_1;

public interface IOnLoadPage {
	
	public void onCheckRouterTitle();
	
	public void onFindCarTitle();
	
}
