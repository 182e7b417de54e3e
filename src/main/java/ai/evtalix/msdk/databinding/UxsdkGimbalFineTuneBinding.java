/*
 * Binds the uxsdk_gimbal_fine_tune layout to typed fields: two ImageViews and five TextViews, each
 * found by ID under a given root. inflate adds the layout's views straight into a required parent
 * and then binds against that parent, so the parent becomes the root that getRoot returns. bind
 * checks the seven IDs in a fixed order and throws on the first one that is absent, naming it by
 * resource name. Callers therefore get either a binding with every field set or an exception,
 * never a partial binding.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the root and seven child views in final fields, set once by the private constructor, which
 * only bind calls.
 */
public final class UxsdkGimbalFineTuneBinding implements ViewBinding {
    /**
     * This is whatever view bind was given; for a binding made by inflate it is the parent passed
     * in, not a view from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView fpvGimbalFinetuneMinusImg;

    @NonNull
    public final ImageView fpvGimbalFinetunePlusImg;

    @NonNull
    public final TextView fpvGimbalFinetuneValueTv;

    @NonNull
    public final TextView fpvGimbalOkBtn;

    @NonNull
    public final TextView fpvLeftTv;

    @NonNull
    public final TextView fpvMiddleTv;

    @NonNull
    public final TextView fpvRightTv;

    private UxsdkGimbalFineTuneBinding(@NonNull View rootView,
                                       @NonNull ImageView fpvGimbalFinetuneMinusImg,
                                       @NonNull ImageView fpvGimbalFinetunePlusImg,
                                       @NonNull TextView fpvGimbalFinetuneValueTv,
                                       @NonNull TextView fpvGimbalOkBtn, @NonNull TextView fpvLeftTv,
                                       @NonNull TextView fpvMiddleTv, @NonNull TextView fpvRightTv) {
        this.rootView = rootView;
        this.fpvGimbalFinetuneMinusImg = fpvGimbalFinetuneMinusImg;
        this.fpvGimbalFinetunePlusImg = fpvGimbalFinetunePlusImg;
        this.fpvGimbalFinetuneValueTv = fpvGimbalFinetuneValueTv;
        this.fpvGimbalOkBtn = fpvGimbalOkBtn;
        this.fpvLeftTv = fpvLeftTv;
        this.fpvMiddleTv = fpvMiddleTv;
        this.fpvRightTv = fpvRightTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no attachToParent flag here, because the two-argument LayoutInflater.inflate
     * attaches the layout's views to parent, so the views always end up inside parent.
     */
    @NonNull
    public static UxsdkGimbalFineTuneBinding inflate(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // A parent is required because the inflated views have no root of their own to bind
        // against, so null is rejected before any inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.uxsdk_gimbal_fine_tune, parent);
        // Binds against parent rather than the value inflate returns, since the lookups must
        // search the parent that now holds the added children.
        return bind(parent);
    }

    @NonNull
    public static UxsdkGimbalFineTuneBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so that after a break out of the labelled block the
        // code below reports exactly the ID that failed.
        int id;
        missingId:
        {
            // The lookup order decides the error: if both images are absent, only the minus image
            // ID is reported.
            id = R.id.fpv_gimbal_finetune_minus_img;
            ImageView fpvGimbalFinetuneMinusImg = ViewBindings.findChildViewById(rootView, id);
            if (fpvGimbalFinetuneMinusImg == null) {
                break missingId;
            }

            id = R.id.fpv_gimbal_finetune_plus_img;
            ImageView fpvGimbalFinetunePlusImg = ViewBindings.findChildViewById(rootView, id);
            if (fpvGimbalFinetunePlusImg == null) {
                break missingId;
            }

            id = R.id.fpv_gimbal_finetune_value_tv;
            TextView fpvGimbalFinetuneValueTv = ViewBindings.findChildViewById(rootView, id);
            if (fpvGimbalFinetuneValueTv == null) {
                break missingId;
            }

            id = R.id.fpv_gimbal_ok_btn;
            TextView fpvGimbalOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (fpvGimbalOkBtn == null) {
                break missingId;
            }

            id = R.id.fpv_left_tv;
            TextView fpvLeftTv = ViewBindings.findChildViewById(rootView, id);
            if (fpvLeftTv == null) {
                break missingId;
            }

            id = R.id.fpv_middle_tv;
            TextView fpvMiddleTv = ViewBindings.findChildViewById(rootView, id);
            if (fpvMiddleTv == null) {
                break missingId;
            }

            id = R.id.fpv_right_tv;
            TextView fpvRightTv = ViewBindings.findChildViewById(rootView, id);
            if (fpvRightTv == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view.
            return new UxsdkGimbalFineTuneBinding(rootView, fpvGimbalFinetuneMinusImg,
                    fpvGimbalFinetunePlusImg, fpvGimbalFinetuneValueTv, fpvGimbalOkBtn,
                    fpvLeftTv, fpvMiddleTv, fpvRightTv);
        }

        // getResourceName turns the numeric ID into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
