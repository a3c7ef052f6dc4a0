/*
 * Parses the EditImage response. On top of the base elements, it records TransactionId, a second
 * error code element and LastModifyDate, and it logs Message.
 */
package com.pellavik.voip.reliance.response;

import android.sax.RootElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditImageResponse extends BaseResponse {

	@Override
	String getNamespace() {
		return "Rnet_Frmwrk_Prof_EditImage";
	}

	/**
	 * kk is the hour of day from 1 to 24. One instance is shared by every EditImageResponse and is
	 * read by EditImageLastModifyDateListener.
	 */
	static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");

	String transactionId;
	Date lastModifyDate = null;

	@Override
	protected RootElement buildRootElement(String text) {

		RootElement rootElement = super.buildRootElement(text);

		rootElement.getChild(getNamespace(), "TransactionId").setEndTextElementListener(new TransactionIdListener(this));

		// "Error_code" differs in case from the base "error_code", so either spelling sets
		// errorCode.
		rootElement.getChild(getNamespace(), "Error_code").setEndTextElementListener(new EditImageErrorCodeListener(this));

		rootElement.getChild(getNamespace(), "LastModifyDate").setEndTextElementListener(new EditImageLastModifyDateListener(this));

		rootElement.getChild(getNamespace(), "Message").setEndTextElementListener(new EditImageMessageListener(this));

		return rootElement;
	}

	public Date getLastModifyDate() {
		return lastModifyDate;
	}
}
