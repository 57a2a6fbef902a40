/*
 * Lets the user crop a picture and returns the cropped file's path. onCreate reads the source path
 * from the "picPath" extra, decodes a downsampled bitmap and puts it into ClipImageView. Cancel
 * closes the screen without setting a result, so the caller gets the default canceled result. OK
 * clips the image, writes it to a new temp file and returns that path under "result" with
 * RESULT_OK.
 */
package com.dalvadex.sychat.ui.chat.setting.croppic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.clipimage.ClipImageView;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.CameraUtil;
import com.dalvadex.sychat.ui.utils.FileUitl;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class CropImageAct extends BaseAct implements View.OnClickListener {

    /**
     * Used as the context for finding the temp directory when saving.
     */
    Context mContext = this;

    @BindView(R.id.clip_image_view)
    ClipImageView mClipImageView;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.act_crop_image);

        String picPath = getIntent().getStringExtra("picPath");
        // Binding must come after setContentView, since the views it fills are looked up in the
        // inflated layout. It must also come before mClipImageView is used below.
        ButterKnife.bind(this, this);
        // decodeFile returns null if the file is missing or cannot be decoded. The image is loaded
        // downsampled by a power of two, both sides staying at least the screen's shorter side, so
        // a landscape photo on a portrait screen is reduced too.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        int reqSize = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int inSampleSize = 1;
        // For example, with a 4000x3000 photo and a 1080x1920 screen, reqSize is 1080. Halving
        // gives 2000x1500, which still fits, so the value becomes 2. Halving again gives 1000x750,
        // which is under 1080, so the loop stops and the bitmap decodes at 2000x1500. An image
        // with a side under reqSize decodes at full size.
        while (options.outWidth / (inSampleSize * 2) >= reqSize
                && options.outHeight / (inSampleSize * 2) >= reqSize) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
        mClipImageView.setImageBitmap(bitmap);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_ok) {
            // clip returns the bitmap cut from the crop frame.
            Bitmap bitmap = mClipImageView.clip();
            File file = new File(FileUitl.getTempFilePath(mContext) + getPhotoFileName());
            // If createNewFile fails, the error is only printed, and saving still goes ahead at
            // the same path.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            CameraUtil.saveBitmap(file.getAbsolutePath(), bitmap);

            Intent intent = new Intent();
            intent.putExtra("result", file.getPath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 用UUID加四位随机数字给取得的图片命名
     */
    private String getPhotoFileName() {
        StringBuilder oidStr = new StringBuilder();
        for (int i = 0; i < 4; i++)
            oidStr.append(new Random().nextInt(10));
        return UUID.randomUUID().toString().replaceAll("-", "") + oidStr + ".jpg";
    }

}
