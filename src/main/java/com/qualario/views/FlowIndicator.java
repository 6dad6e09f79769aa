package com.qualario.views;

/**
 * Base Interface for all Flow-Indicator. Every Flow-Indicator should implement
 * this interface to listen on the changes of the position of the flow.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * This method is called, if the view has been scrolled
	 * 
	 * @param h
	 *            Position on the x axis
	 * @param v
	 *            Position on the y axis
	 * @param oldh
	 *            Old position on the x axis
	 * @param oldv
	 *            Old position on the y axis
	 */
	public abstract void onScrolled(int h, int v, int oldh, int oldv);

	/**
	 * Set the ViewFlow which depends on this FlowIndicator
	 * 
	 * @param view
	 *            The view which changes this indicator
	 */
	public abstract void setViewFlow(ViewFlow view);

}
