/*
 * Builds a horizontal row holding an image, a text label and a second image, created and added in
 * that order by both constructors.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DeviceListItem extends LinearLayout {
    private ImageView mImage;
    private TextView mTxtIP ;
    private ImageView mImgDelete ;
    /**
     * Kept from the constructor and used to create every child view.
     */
    private Context mcontest;

    public  ImageView getmImage() {
        return mImage;
    }

    /**
     * Only replaces the stored reference; the view already added to this layout stays there, and
     * the new view is not added.
     */
    public  void setmImage(ImageView device_image) {
        this.mImage = device_image;
    }

    public  TextView getmTxtIP() {
        return mTxtIP;
    }

    public  void setmTxtIP( TextView  device_ip) {
        this.mTxtIP = device_ip;
    }

    public  ImageView getmImgDelete() {
        return mImgDelete;
    }

    public  void setmImgDelete( ImageView  del_image) {
        this.mImgDelete = del_image;
    }


    public DeviceListItem(Context context) {
        super(context);
        // Horizontal orientation makes the add order below the left-to-right order.
        this.setOrientation(HORIZONTAL);
        mcontest = context;
        mImage = new ImageView(mcontest);
        mTxtIP = new TextView(mcontest);
        mImgDelete = new ImageView(mcontest);
        this.addView(mImage);
        this.addView(mTxtIP);
        this.addView(mImgDelete);
    }

    /**
     * device_image and del_image are drawable resource ids, and device_ip becomes the label text.
     */
    public DeviceListItem(Context context, int device_image,String device_ip,int del_image) {
        super(context);
        this.setOrientation(HORIZONTAL);
        mcontest = context;
        mImage = new ImageView(mcontest);
        mImage.setImageResource(device_image);
        mTxtIP = new TextView(mcontest);
        mTxtIP.setText(device_ip);
        mImgDelete = new ImageView(mcontest);
        mImgDelete.setImageResource(del_image);
        this.addView(mImage);
        this.addView(mTxtIP);
        this.addView(mImgDelete);
    }

}
