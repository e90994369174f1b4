/*
 * Shows a full-width dialog with a QR code for a patient to scan, a hint line, and revise and
 * close buttons. The caller sets the URL, the revise flag and rpType through the setters before
 * the dialog is first shown. onCreate reads these values once to draw the code, choose the hint
 * and show or hide the revise button, so later changes are not applied. Button taps go only to the
 * registered OnDialogClickListener.
 */
package cn.velmeria.hospital.school.ui.prescription.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取医嘱
 *
 */
public class PrescriptionGetDoctorAdviceDialog extends Dialog {

    @FindViewById(R.id.dialog_pre_qr_code_iv)
    private ImageView qrCodeIv;

    @FindViewById(R.id.dialog_pre_revise_advice_tv)
    private TextView reviceTv;

    @FindViewById(R.id.dialog_pre_close_tv)
    private TextView closeTv;

    @FindViewById(R.id.dialog_pre_remind_content_tv)
    private TextView remindContentTv;



    private String qRCodeUrl;
    private boolean isReact = false;
    private int rpType = 0;//1、2.处方详情 3.医嘱意见 其余.用药建议


    public PrescriptionGetDoctorAdviceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pre_get_doctor_advice);
        // Injection has to follow setContentView so the annotated fields are found in the inflated
        // layout, and the listeners below depend on those fields being non-null.
        ViewInjecter.inject(this);

        //设置窗口宽度为充满全屏
        Window window = getWindow();
        // MATCH_PARENT width makes the dialog span the screen, and the height wraps its content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        reviceTv.setOnClickListener(v -> {

            if (onDialogClickListener != null) {

                onDialogClickListener.onReactDoctorAdvice();
            }

        });

        // Close only notifies the listener and does not dismiss the dialog, so closing it is left
        // to the listener; with no listener set, the tap does nothing.
        closeTv.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.onCancel();
            }
        });
        // A 500 by 500 pixel code is drawn from the URL, and if encoding fails the bitmap is null
        // and the image view shows nothing.
        Bitmap bitmap = generateBitmap(getqRCodeUrl(), 500, 500);
        qrCodeIv.setImageBitmap(bitmap);

        if (isReact) {
            reviceTv.setVisibility(View.VISIBLE);
        } else {
            reviceTv.setVisibility(View.GONE);
        }

        // Types 1 and 2 share the prescription-details hint and 3 gives the doctor's-advice hint.
        // Any other value, including the default 0, gives the medication-advice hint.
        if (rpType == 1 || rpType == 2) {
            remindContentTv.setText("患者扫描二维码获取处方详情");
        } else if (rpType == 3) {
            remindContentTv.setText("患者扫描二维码获取医嘱意见");
        } else {
            remindContentTv.setText("患者扫描二维码获取用药建议");
        }

    }

    public String getqRCodeUrl() {
        return qRCodeUrl;
    }

    public void setqRCodeUrl(String qRCodeUrl) {
        this.qRCodeUrl = qRCodeUrl;
    }

    public boolean isReact() {
        return isReact;
    }

    public void setReact(boolean react) {
        isReact = react;
    }

    public int getRpType() {
        return rpType;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    /**
     * 生成二维码图片
     */
    private Bitmap generateBitmap(String content, int width, int height) {

        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");

        try {

            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, map);
            // Pixels are stored row by row, so module (i, j) goes to index j * width + i; in a
            // code 500 pixels wide, (3, 2) maps to index 1003.
            int[] pixels = new int[width * height];
            for (int j = 0; j < height; j++) {

                for (int i = 0; i < width; i++) {

                    if (matrix.get(i, j)) {

                        // Set modules get 0x00000000 and clear ones get 0xffffffff, and since
                        // RGB_565 keeps no alpha these show as black and white.
                        pixels[j * width + i] = 0x00000000;
                    } else {

                        pixels[j * width + i] = 0xffffffff;
                    }

                }
            }

            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * These are the callbacks for the revise and close buttons, and each one is called only when a
     * listener is registered.
     */
    public interface OnDialogClickListener {

        void onReactDoctorAdvice();

        void onCancel();
    }

    private OnDialogClickListener onDialogClickListener;

    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
