/*
 * Parses the GetImage response. Beyond the base elements, it reads LastModifyDate, a capitalised
 * Error_code and Image, whose Base64 text becomes a Bitmap. getImage and getLastModifyDate return
 * null until those elements have been parsed and decoded.
 */
package com.pellavik.voip.reliance.response;

import android.graphics.Bitmap;
import android.sax.RootElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetImageResponse extends BaseResponse {

    /**
     * Same dd/MM/yyyy kk:mm:ss pattern as EditImageResponse but a separate instance, shared by all
     * GetImageResponse objects and read by ImageLastModifyDateListener.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");

    @Override
    String getNamespace() {
        return "Rnet_Frmwrk_Prof_GetImage";
    }

    Bitmap image;
    Date lastModifyDate = null;

    @Override
    protected RootElement buildRootElement(final String text) {

        RootElement rootElement = super.buildRootElement(text);

        rootElement.getChild(getNamespace(), "LastModifyDate").setEndTextElementListener(new ImageLastModifyDateListener(this));

        rootElement.getChild(getNamespace(), "Image").setEndTextElementListener(new ImageDataListener(this));

        // "Error_code" differs in case from the base "error_code", so either spelling sets
        // errorCode.
        rootElement.getChild(getNamespace(), "Error_code").setEndTextElementListener(new ImageErrorCodeListener(this));

        return rootElement;
    }

    public Bitmap getImage() {
        return image;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }
}
