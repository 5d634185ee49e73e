/*
 * Show and hide contract implemented by LeftExpandTabView and RightExpandTabView.
 */
package com.pelbelor.findlawyer.widget;

public interface ViewBaseAction {
	/**
	 * 显示
	 */
	public void show();

	/**
	 * 隐藏
	 */
	public void hide();
}
