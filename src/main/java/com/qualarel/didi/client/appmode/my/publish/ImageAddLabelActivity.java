/*
 * Lets the user place up to three goods labels on the bitmap held in sourceBitmap, then hands them
 * back to the calling screen as strings. initData sizes the label view to the bitmap and rebuilds
 * labels passed in the "labels" extra. It also builds four input dialogs whose callbacks fill the
 * shared fields goodsName, price, purchaseLink and the impression tag list. Tapping the picture
 * makes a placeholder label whose goods name is "正在添加", kept in pendingLabelView; the sure button
 * turns it into a real label through confirmLabel and saveLabel, which read those shared fields.
 * Clicking an existing label loads its values into the same fields for editing. The next button
 * turns each label, with its touch point and the bitmap size, into a string for the result intent.
 */
package com.qualarel.didi.client.appmode.my.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.AdItemBean;
import com.qualarel.didi.client.appmode.my.shopmanager.PersonalAddMerchandise;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.InputDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加印象标签/商品购买标签
 */
public class ImageAddLabelActivity extends BaseActivity implements ImageLabelGroup.LabelViewListener {


    /**
     * Log tag passed to Logger.debug in the click and touch handlers.
     */
    private static final String TAG = ImageAddLabelActivity.class.getSimpleName();
    /**
     * 添加标签所用的原图
     */
    public static Bitmap sourceBitmap = null;
    private ImageView backImageView;
    private TextView nextTextView;
    /**
     * 标注版块图
     */
    private MyImageLabelView labelImageView;

    /**
     * Tag chips in the order they were added, kept alongside the children of labelContainer;
     * saveLabel reads the first three into label1, label2 and label3.
     */
    private List<TextView> labelTextViews;
    /**
     * Edits goodsName; shown again with the current value when the goods row is clicked.
     */
    private InputDialog goodsInfoDialog = null;
    /**
     * Editing state shared by whichever label is pending or selected; an empty string means "not
     * entered", and saveLabel refuses to save while goodsName or price is empty.
     */
    private String goodsName = "";
    private String price = "";
    private String purchaseLink = "";
    //顶部的标签提示小图标，添加标签之后就不显示了
    private ImageView topTipIcon;
    private LinearLayout labelInfoLayout;
    private LinearLayout goodsInfoLayout;
    private TextView goodsInfoText;

    private LinearLayout purchaseInfoLayout;
    private TextView purchaseInfoText;
    private LinearLayout labelAddLayout;
    private TextView labelHintText;
    private ImageView addLabelImage;
    private LinearLayout labelContainer;
    private InputDialog labelDialog;

    private LinearLayout purchaseInfoPanel;
    private LinearLayout pricePanel;
    private TextView priceText;
    private InputDialog priceDialog;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private InputDialog addressDialog;

    private TextView selectGoodsText;

    private RelativeLayout cancelButton;
    private RelativeLayout sureButton;

    /**
     * 加印象标签，点击图片记录坐标，在标签安放点添加
     */
    private Point touchPoint;

    /**
     * Label the bottom panel is editing: the placeholder right after a tap, or an existing label
     * after it was clicked; null when none, and the cancel button then does nothing in label mode.
     */
    private ImageLabelGroup selectedLabel;
    //正在添加的印象标签
    private ImageLabelGroup pendingLabelView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Binds every view field; initData and initListener dereference these fields, so this must run
     * before them.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_image_add_label);

        backImageView = (ImageView) findViewById(R.id.backImg);
        nextTextView = (TextView) findViewById(R.id.nextTxt);
        topTipIcon = (ImageView) findViewById(R.id.topTipIcon);
        labelImageView = (MyImageLabelView) findViewById(R.id.imageLabelView);
        labelInfoLayout = (LinearLayout) findViewById(R.id.labelInfo);
        goodsInfoLayout = (LinearLayout) findViewById(R.id.goodsInfoLL);
        goodsInfoText = (TextView) findViewById(R.id.goodsInfo);
        purchaseInfoLayout = (LinearLayout) findViewById(R.id.bugInfoLl);
        purchaseInfoText = (TextView) findViewById(R.id.bugInfo);
        labelAddLayout = (LinearLayout) findViewById(R.id.yinXLL);
        labelHintText = (TextView) findViewById(R.id.goodYinX);
        addLabelImage = (ImageView) findViewById(R.id.addYinXImg);
        labelContainer = (LinearLayout) findViewById(R.id.YinXLabel);
        purchaseInfoPanel = (LinearLayout) findViewById(R.id.bugInfoLL);
        pricePanel = (LinearLayout) findViewById(R.id.bugPriceLL);
        priceText = (TextView) findViewById(R.id.bugPrice);
        addressLayout = (RelativeLayout) findViewById(R.id.bugAddressLL);
        addressText = (TextView) findViewById(R.id.bugAddress);
        selectGoodsText = (TextView) findViewById(R.id.selectorGoods);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        sureButton = (RelativeLayout) findViewById(R.id.sureBtn);
    }

    @Override
    public void initData() {
        // Starts in label-editing mode, with the purchase panel hidden until the purchase row is
        // clicked.
        labelInfoLayout.setVisibility(View.VISIBLE);
        purchaseInfoPanel.setVisibility(View.GONE);
        labelTextViews = new ArrayList<>();

        // Without a bitmap the view keeps its layout size, and no stored labels are rebuilt below.
        if (sourceBitmap != null) {
            // Gives the label view the bitmap's pixel width and height, so the pixel positions
            // computed below can be used directly as positions in the view.
            RelativeLayout.LayoutParams labelParams = new RelativeLayout
                    .LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            labelImageView.setLayoutParams(labelParams);
            labelImageView.setSourceBmp(sourceBitmap);
        }

        // Each entry is a label string in the format that ImageLabel.parse reads and that the next
        // button writes with toString.
        ArrayList<String> labels = getIntent().getStringArrayListExtra("labels");
        if (labels != null && labels.size() > 0 && sourceBitmap != null) {
            topTipIcon.setVisibility(View.GONE);
            for (int i = 0; i < labels.size(); i++) {
                String labelStr = labels.get(i);
                //对保存的x,y坐标进行conversion
                ImageLabelGroup.ImageLabel label = new ImageLabelGroup.ImageLabel().parse(labelStr);
                label.setImageWidth(sourceBitmap.getWidth());
                label.setImageHeight(sourceBitmap.getHeight());
                // The stored x and y are used as fractions of the image size; for example x 0.25
                // on an 800 px wide bitmap becomes 200, and the cast below truncates any
                // fractional pixel.
                label.setX(label.getX() * sourceBitmap.getWidth());
                label.setY(label.getY() * sourceBitmap.getHeight());
                int left = (int) label.getX();
                int top = (int) label.getY();
                Point leftTop = new Point(left, top);
                labelImageView.addLabelView(leftTop, label, this);
            }
        } else {
            // The tip icon shows only when nothing was restored; the first tap on the picture
            // hides it.
            topTipIcon.setVisibility(View.VISIBLE);
        }

        goodsInfoDialog = new InputDialog(this, "", new InputDialog.OnInputListener() {

            @Override
            public void onInput(String inputContent) {
                // An empty entry puts the grey "商品信息" placeholder back; any other text becomes the
                // goods name shown in white.
                if (TextUtils.isEmpty(inputContent)) {
                    goodsName = "";
                    goodsInfoText.setTextColor(Color.parseColor("#666666"));
                    goodsInfoText.setText("商品信息");
                } else {
                    goodsName = inputContent;
                    goodsInfoText.setTextColor(Color.parseColor("#FFFFFF"));
                    goodsInfoText.setText(goodsName);
                }
            }

            @Override
            public void onCancel() {

            }
        });

        priceDialog = new InputDialog(this, "", new InputDialog.OnInputListener() {
            @Override
            public void onInput(String inputContent) {
                if (TextUtils.isEmpty(inputContent)) {
                    price = "";
                    priceText.setTextColor(Color.parseColor("#666666"));
                    priceText.setText("请输入金额");
                } else {
                    price = inputContent;
                    priceText.setTextColor(Color.parseColor("#FFFFFF"));
                    priceText.setText(price);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Restricts the price keyboard to numbers with a decimal point; the value is kept as the
        // raw string.
        priceDialog.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        addressDialog = new InputDialog(this, "", new InputDialog.OnInputListener() {
            @Override
            public void onInput(String inputContent) {
                // Empty input clears the link and restores the grey hint.
                if (TextUtils.isEmpty(inputContent)) {
                    purchaseLink = "";
                    addressText.setTextColor(Color.parseColor("#666666"));
                    addressText.setText("请填写购买链接");
                } else if (inputContent.startsWith("https://") || inputContent.startsWith("http://")) {
                    purchaseLink = inputContent;
                    addressText.setTextColor(Color.parseColor("#FFFFFF"));
                    addressText.setText(purchaseLink);
                } else {
                    ToastUtil.show(ImageAddLabelActivity.this, "请输入正确的链接地址", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onCancel() {

            }
        });


        labelDialog = new InputDialog(this, "", new InputDialog.OnInputListener() {

            @Override
            public void onInput(String inputContent) {
                // Blank input is ignored; each non-empty entry adds one chip to both the container
                // and labelTextViews, so the two stay the same length.
                if (!TextUtils.isEmpty(inputContent)) {
                    labelHintText.setVisibility(View.GONE);
                    TextView tv = createLabelView(inputContent);
                    labelContainer.addView(tv);
                    labelTextViews.add(tv);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void initListener() {

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one label must exist; otherwise a toast is shown and the screen stays
                // open.
                List<ImageLabelGroup> labelViews = labelImageView.getLabelViews();
                if (labelViews != null && labelViews.size() > 0) {
                    ArrayList<String> labels = new ArrayList<>();
                    ImageLabelGroup view;
                    for (int i = 0; i < labelViews.size(); i++) {
                        view = labelViews.get(i);
                        ImageLabelGroup.ImageLabel label = view.getLableInfo();

                        //保存标签的触点坐标
                        Point touchPoint = view.getTouchPoint();
                        // x and y are overwritten with the touch point's pixel values, and the
                        // current bitmap size is stored alongside them.
                        label.setX(touchPoint.x);
                        label.setY(touchPoint.y);
                        Logger.debug(TAG, "touchPoint.x=" + touchPoint.x);
                        Logger.debug(TAG, "touchPoint.y=" + touchPoint.y);
                        label.setImageWidth(labelImageView.getSourceBmp().getWidth());
                        label.setImageHeight(labelImageView.getSourceBmp().getHeight());
                        Logger.debug(TAG, "label=" + label.toString());
                        // toString yields the same string form that initData parses when the
                        // screen is opened with a "labels" extra.
                        labels.add(label.toString());
                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Result key "labels" matches the extra that initData reads.
                    bundle.putStringArrayList("labels", labels);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(ImageAddLabelActivity.this, "请添加标签", Toast.LENGTH_SHORT);
                }

            }
        });

        goodsInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches show the dialog; when a name is already set it is prefilled first
                // so the user edits rather than retypes it.
                if (TextUtils.isEmpty(goodsName)) {
                    goodsInfoDialog.show();
                } else {
                    goodsInfoDialog.setText(goodsName);
                    goodsInfoDialog.show();
                }
            }
        });

        labelImageView.setOnTouchPicListener(new MyImageLabelView.OnTouchPicListener() {
            @Override
            public void onTouchPic(int touchX, int touchY) {
                //对添加标签面板和标签设置面板做重置
                touchPoint = new Point(touchX, touchY);
                // Each tap clears the panel and then tries to add a placeholder at touchPoint,
                // which addLabel reads; when a placeholder already exists, addLabel adds nothing,
                // but the panel is still cleared.
                resetInputs();
                addLabel();

                Logger.debug(TAG, "touchX=" + touchX + ",touchY=" + touchY);
                topTipIcon.setVisibility(View.GONE);
            }
        });

        pricePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the price dialog with the current value when one is set.
                if (TextUtils.isEmpty(price)) {
                    priceDialog.show();
                } else {
                    priceDialog.setText(price);
                    priceDialog.show();
                }
            }
        });

        labelAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens an empty tag dialog without a count check; only the add image
                // below enforces the limit.
                labelDialog.setText("");
                labelDialog.show();
            }
        });

        addLabelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows a new tag while 0, 1 or 2 exist, so at most three are added here; with 3
                // a toast is shown.
                if (labelTextViews.size() <= 2) {
                    labelDialog.setText("");
                    labelDialog.show();
                } else {
                    ToastUtil.show(ImageAddLabelActivity.this, "最多添加三个产品印象", Toast.LENGTH_SHORT);
                }
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(purchaseLink)) {
                    addressDialog.show();
                } else {
                    addressDialog.setText(purchaseLink);
                    addressDialog.show();
                }
            }
        });

        selectGoodsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 7 and type "1" are matched by onActivityResult, which takes the
                // chosen goods' link.
                Intent intent = new Intent(ImageAddLabelActivity.this, PersonalAddMerchandise.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 7);
            }
        });

        purchaseInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the label panel for the price and link panel; the sure and cancel buttons
                // then act on that panel.
                labelInfoLayout.setVisibility(View.GONE);
                purchaseInfoPanel.setVisibility(View.VISIBLE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button has two modes chosen by which panel is visible.
                if (purchaseInfoPanel.getVisibility() == View.VISIBLE) {
                    //如果此时购买印象面板打开，取消则是对价格和购买地址设置的取消
                    purchaseInfoPanel.setVisibility(View.GONE);
                    labelInfoLayout.setVisibility(View.VISIBLE);
                    // Clears both the field values and the dialogs' prefill text, so reopening a
                    // dialog starts empty.
                    price = "";
                    priceDialog.setText("");
                    purchaseLink = "";
                    addressDialog.setText("");

                    purchaseInfoText.setTextColor(Color.parseColor("#666666"));
                    purchaseInfoText.setText("购买信息");
                    priceText.setTextColor(Color.parseColor("#666666"));
                    priceText.setText("请输入金额");
                    addressText.setTextColor(Color.parseColor("#666666"));
                    addressText.setText("请填写购买链接");
                } else {
                    //取消对标签的设置
                    if (selectedLabel != null) {
                        resetInputs();
                        if ("正在添加".equals(selectedLabel.getLableInfo().getGoodsName())) {
                            labelImageView.removeLabelView(pendingLabelView);
                            pendingLabelView = null;
                        } else {
                            labelImageView.removeLabelView(selectedLabel);
                        }
                        selectedLabel = null;
                    }
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In purchase mode a price is required and the link is optional; the summary row
                // then shows the price.
                if (purchaseInfoPanel.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(price)) {
                        purchaseInfoPanel.setVisibility(View.GONE);
                        labelInfoLayout.setVisibility(View.VISIBLE);
                        purchaseInfoText.setTextColor(Color.parseColor("#FFFFFF"));
                        purchaseInfoText.setText(price + "人民币");
                    } else {
                        ToastUtil.show(ImageAddLabelActivity.this, "请输入金额", Toast.LENGTH_SHORT);
                    }
                } else {
                    // In label mode the sure button commits the placeholder or the edited label.
                    confirmLabel();
                }
            }
        });
    }

    /**
     * Builds one tag chip; its maximum width is 200 * 1.3 = 260 px, and longer text is cut with an
     * ellipsis on a single line.
     */
    private TextView createLabelView(String labelText) {
        final TextView labelView = new TextView(ImageAddLabelActivity.this);
        labelView.setText(labelText);
        labelView.setTextColor(Color.WHITE);
        labelView.setMaxWidth((int) (200 * 1.3));
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTextSize(14);
        labelView.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.selector_common_btn_bg_444444_solid));
        LinearLayout.LayoutParams labelViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelViewParams.setMargins(10, 0, 10, 0);
        labelView.setLayoutParams(labelViewParams);
        labelView.setPadding(10, 5, 10, 5);
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click removes the chip from the container and the first list entry with equal
                // text; with two chips of the same text, that entry may be the other chip, but the
                // list length still drops by one.
                labelContainer.removeView(labelView);

                for (int i = 0; i < labelTextViews.size(); i++) {
                    if (labelView.getText().equals(labelTextViews.get(i).getText())) {
                        labelTextViews.remove(i);
                        break;
                    }
                }

                // The hint comes back once no tags remain.
                if (labelTextViews.size() == 0) {
                    labelHintText.setVisibility(View.VISIBLE);
                }
            }
        });
        return labelView;
    }

    //点击图片添加标签
    public void addLabel() {
        // Only one placeholder can exist at a time, and canAddLabel caps the label count at three.
        if (pendingLabelView == null) {
            if (canAddLabel()) {
                ImageLabelGroup.ImageLabel label = new ImageLabelGroup.ImageLabel();
                label.parse(label.getId());
                // The goods name "正在添加" marks the placeholder; cancel, onLabelClicked and
                // onLabelRemoved compare against it to recognise it.
                label.setGoodsName("正在添加");

                pendingLabelView = labelImageView.addPendingLabel(touchPoint, label, this);
                // Also selecting it lets cancel find and remove the placeholder.
                selectedLabel = pendingLabelView;
            } else {
                ToastUtil.show(ImageAddLabelActivity.this, "最多只能添加三个标签", Toast.LENGTH_SHORT);
            }
        }
    }

    //点击确定正式添加真切的标签或者更新标签元素
    public void confirmLabel() {
        // A pending placeholder takes precedence over a selected label; without either, the user
        // is asked to tap the picture first.
        if (pendingLabelView != null) {   //有正在添加的标签，点击确认就是添加标签
            boolean is = saveLabel(pendingLabelView, false);
            if (is) {
                //保存成功后会生产一个标签，之前点击图片出现一个指定的正在添加的标签就可以删除了
                labelImageView.removeLabelView(pendingLabelView);
                pendingLabelView = null;
                resetInputs();
            }
        } else if (selectedLabel != null) {     //没有正在添加的标签，但是有被选中的标签，点击确认就是更新标签元素
            boolean is = saveLabel(selectedLabel, true);
            if (is) {
                resetInputs();
            }
        } else {
            ToastUtil.show(ImageAddLabelActivity.this, "请点击图片选择添加标签的位置", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks goodsName, then price, showing a toast and returning false with all state unchanged
     * when either is empty. Otherwise it builds a fresh ImageLabel carrying the view's id, the
     * name, the price, up to three tags and the link, and places it at the view's touch point.
     */
    private boolean saveLabel(ImageLabelGroup newLabel, boolean isUpdate) {
        boolean flag = false;
        if (TextUtils.isEmpty(goodsName)) {
            ToastUtil.show(ImageAddLabelActivity.this, "请输入商品信息", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.show(ImageAddLabelActivity.this, "请输入购买信息", Toast.LENGTH_SHORT);
        } else {
            ImageLabelGroup.ImageLabel label = new ImageLabelGroup.ImageLabel();
            // Carries the existing view's id into the new label.
            label.parse(newLabel.getLableInfo().getId());
            label.setGoodsName(goodsName);
            label.setPrice(price);

            // Tags are copied in list order; for example, with two chips, label1 and label2 are
            // set and label3 is left at its default.
            if (labelTextViews.size() > 0) {
                String labelText = labelTextViews.get(0).getText().toString().trim();
                label.setLabel1(labelText);
                if (labelTextViews.size() > 1) {
                    String labelText2 = labelTextViews.get(1).getText().toString().trim();
                    label.setLabel2(labelText2);
                    if (labelTextViews.size() > 2) {
                        String labelText3 = labelTextViews.get(2).getText().toString().trim();
                        label.setLabel3(labelText3);
                    }
                }
            }
            label.setLink(purchaseLink);

            // An update replaces the old view in place; an insert adds beside the placeholder,
            // which confirmLabel then removes.
            if (isUpdate) {
                labelImageView.removeLabelView(newLabel);
                labelImageView.addLabelView(newLabel.getTouchPoint(), label, this);
            } else {
                labelImageView.addLabelView(newLabel.getTouchPoint(), label, this);
            }
            // Clearing the selection on success means a later cancel does not remove the label
            // just saved.
            selectedLabel = null;
            flag = true;
        }
        return flag;
    }

    /**
     * 重置点击图片添加标签弹出面板
     */
    private void resetInputs() {
        // Clears both the stored values and each dialog's prefill, sets every summary row back to
        // its grey hint, and drops all tag chips.
        goodsName = "";
        goodsInfoDialog.setText("");
        price = "";
        priceDialog.setText("");
        purchaseLink = "";
        addressDialog.setText("");

        goodsInfoText.setTextColor(Color.parseColor("#666666"));
        goodsInfoText.setText("商品信息");
        purchaseInfoText.setTextColor(Color.parseColor("#666666"));
        purchaseInfoText.setText("购买信息");
        priceText.setTextColor(Color.parseColor("#666666"));
        priceText.setText("请输入金额");
        addressText.setTextColor(Color.parseColor("#666666"));
        addressText.setText("请填写购买链接");

        clearLabelViews();
    }

    /**
     * Empties the container and the list together so they stay in step, and shows the hint again.
     */
    private void clearLabelViews() {
        labelContainer.removeAllViews();
        labelTextViews.clear();
        labelHintText.setVisibility(View.VISIBLE);
    }

    /**
     * True while fewer than three label views exist; with 2 it returns true, with 3 false.
     */
    private boolean canAddLabel() {
        if (labelImageView == null) {
            return false;
        }

        if (labelImageView.getLabelViews().size() < 3) {
            return true;
        }
        return false;
    }


    /**
     * Makes the clicked label the selected one and clears the panel. A click on the placeholder
     * leaves the panel empty. A click on a real label drops any placeholder and fills the panel
     * and the dialogs from that label's values.
     */
    @Override
    public void onLabelClicked(ImageLabelGroup labelView) {
        selectedLabel = labelView;
        Logger.debug(TAG, "点击labelView");
        resetInputs();
        //列出该标签设置的信息
        ImageLabelGroup.ImageLabel lableInfo = labelView.getLableInfo();
        if (!"正在添加".equals(lableInfo.getGoodsName())) {
            if (pendingLabelView != null) {
                labelImageView.removeLabelView(pendingLabelView);
                pendingLabelView = null;
            }
            //有新的Label更改，就需要更新之前设置的面板布局了
            goodsName = lableInfo.getGoodsName();
            goodsInfoDialog.setText(goodsName);

            price = lableInfo.getPrice();
            priceDialog.setText(price);

            purchaseLink = lableInfo.getLink();
            addressDialog.setText(purchaseLink);

            goodsInfoText.setTextColor(Color.parseColor("#ffffff"));
            goodsInfoText.setText(goodsName);

            purchaseInfoText.setTextColor(Color.parseColor("#ffffff"));
            // The purchase summary shows the price followed by "人民币", as the sure button does in
            // purchase mode.
            purchaseInfoText.setText(price + "人民币");

            priceText.setTextColor(Color.parseColor("#ffffff"));
            priceText.setText(price);

            addressText.setTextColor(Color.parseColor("#ffffff"));
            addressText.setText(lableInfo.getLink());

            String label1 = lableInfo.getLabel1();
            String label2 = lableInfo.getLabel2();
            String label3 = lableInfo.getLabel3();
            // Tags are restored in the order label1, label2, label3, skipping empty ones; the hint
            // is hidden once any tag is shown.
            if (!TextUtils.isEmpty(label1)) {
                TextView tv1 = createLabelView(label1);
                labelContainer.addView(createLabelView(label1));
                labelTextViews.add(tv1);
                labelHintText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(label2)) {
                TextView tv2 = createLabelView(label2);
                labelContainer.addView(createLabelView(label2));
                labelTextViews.add(tv2);
                labelHintText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(label3)) {
                TextView tv3 = createLabelView(label3);
                labelContainer.addView(createLabelView(label3));
                labelTextViews.add(tv3);
                labelHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs the press and calls setLabelState(7) on the pressed view; how that state looks is
     * decided by ImageLabelGroup.
     */
    @Override
    public void onLabelLongPressed(ImageLabelGroup labelView) {
        Logger.debug(TAG, "长按labelView");
        labelView.setLabelState(7);
    }

    /**
     * Removes the view from the picture; if it was the placeholder, pendingLabelView is cleared so
     * a later tap can create a new one.
     */
    @Override
    public void onLabelRemoved(ImageLabelGroup labelView) {
        labelImageView.removeLabelView(labelView);
        if ("正在添加".equals(labelView.getLableInfo().getGoodsName())) {
            pendingLabelView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by selectGoodsText; only the data being non-null is
        // checked, not resultCode.
        if (requestCode == 7 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Object obj = bundle.get("bean");
                // The "bean" extra must be an AdItemBean; its link becomes purchaseLink directly,
                // without the http/https prefix check that addressDialog applies.
                if (obj != null && obj instanceof AdItemBean) {
                    AdItemBean bean = (AdItemBean) obj;
                    addressText.setTextColor(Color.parseColor("#ffffff"));
                    addressText.setText(bean.getLink());
                    purchaseLink = bean.getLink();
                }
            }
        }
    }
}
