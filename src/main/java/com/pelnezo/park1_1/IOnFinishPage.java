/*
 * Single-method callback interface; implementers supply onFinishPage.
 */
package com.pelnezo.park1_1;

public interface IOnFinishPage {
	
	public void onFinishPage();
	
}
