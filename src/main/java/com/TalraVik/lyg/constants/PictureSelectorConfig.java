package com.TalraVik.lyg.constants;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The album picker as the publish and profile screens open it: images only, up to maxSelectNum
 * of them, compressed (the callers upload only compressed items). The selection comes back to the
 * activity's onActivityResult under PictureConfig.CHOOSE_REQUEST (188).
 */
public class PictureSelectorConfig {

    public static void initMultiConfig(Activity activity, int maxSelectNum) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .previewImage(true)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
