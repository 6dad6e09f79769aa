/*
 * Extends BaseResObject with one GeneralContent value, which stays null until setGeneralContent is
 * called.
 */
package com.qualario.bean.entity;

public class XWebResObject extends BaseResObject {
	private GeneralContent generalContent;
	public GeneralContent getGeneralContent() {
		return generalContent;
	}

	public void setGeneralContent(GeneralContent generalContent) {
		this.generalContent = generalContent;
	}
}
