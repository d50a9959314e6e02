/*
 * Shows the images saved under PermissionHelper.savePath in a grid and offers sharing for each
 * one. onCreate first fills workItems and workPaths from that folder, then binds GalleryAdapter,
 * which shares the workItems list and draws square thumbnails half the grid wide. Tapping a
 * thumbnail goes to AdapterItemClickListener with its position. Share dialogs open through the
 * static openShareDialog, which wires each share icon to a listener holding the image path.
 * Leaving takes two back presses within one second.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;
import com.telnoza.background.changer.eraser.blurphoto.model.ValueHolder;

import java.io.File;
import java.util.ArrayList;

public class MyWorkActivity extends AppCompatActivity {
    /**
     * Raw listing from the last loadWorkFiles call. It stays null if loadWorkFiles has not run or
     * the folder is missing.
     */
    File[] imageFiles;
    /**
     * workItems and workPaths are filled together, so index i names the same file in both lists.
     */
    ArrayList<ValueHolder> workItems = new ArrayList<>();
    ArrayList<String> workPaths = new ArrayList<>();
    GridView gridView;
    boolean exitPending = false;
    private GalleryAdapter galleryAdapter;

    // Lets listeners in this package open the private share dialog
    static void openShareDialog(MyWorkActivity activity, String imagePath) {
        activity.showShareDialog(imagePath);
    }

    /**
     * Builds the share dialog from layout_dialog. It shows a preview of imagePath decoded to about
     * 220 by 220 px, and gives the WhatsApp, share chooser, Facebook and Instagram icons listeners
     * that carry the path.
     */
    private void showShareDialog(final String imagePath) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_dialog, null);
        dialogView.setPadding(15, 15, 15, 25);
        builder.setView(dialogView);
        ImageView shareButton = (ImageView) dialogView.findViewById(R.id.share);
        ImageView mOtherApp = (ImageView) dialogView.findViewById(R.id.otherApp);
        ImageView mWhatsapp = (ImageView) dialogView.findViewById(R.id.watsapp);
        ImageView mFacebook = (ImageView) dialogView.findViewById(R.id.fb);
        ImageView mInsta = (ImageView) dialogView.findViewById(R.id.insta);
        ImageView mImage = (ImageView) dialogView.findViewById(R.id.image_s);
        ImageView mClose = (ImageView) dialogView.findViewById(R.id.btn_close);
        mImage.setImageBitmap(decodeSampledBitmap(imagePath, 220, 220));
        mWhatsapp.setOnClickListener(new WhatsappShareClickListener(this, imagePath));
        shareButton.setOnClickListener(new ShareChooserClickListener(this, imagePath));
        mFacebook.setOnClickListener(new FacebookShareListener(this, imagePath));
        mInsta.setOnClickListener(new InstagramShareListener(this, imagePath));
        // The dialog is created before the close listener, because that listener is given the
        // dialog object itself.
        final AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        // Size and gravity are set on the window before show, so the dialog wraps its content and
        // sits centered.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        mClose.setOnClickListener(new DialogDismissListener(this, alertDialog));
        // The other-app icon's listener is given only the activity, not the path.
        mOtherApp.setOnClickListener(new Listener_AlertDialog_Mywork(this));
        alertDialog.show();
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, reads only the width and
     * height into options. The second decodes the pixels with the sample size chosen from those
     * values. BitmapFactory returns null for a file it cannot decode.
     */
    public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Chooses the sample factor from the shorter side only. For example, a 1000 x 600 image with a
     * 220 x 220 request gives round(600 / 220) = 3. An image within both limits gets 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        if (width > height) {
            // The factor can round down to 0: 300 x 100 with a 220 x 220 request gives round(100 /
            // 220) = 0. BitmapFactory treats any value at or below 1 as 1.
            return Math.round(((float) height) / reqHeight);
        }
        return Math.round(((float) width) / reqWidth);
    }

    /**
     * Grid adapter over the ValueHolder list it is given; each ValueHolder's value is an absolute
     * image path.
     */
    public class GalleryAdapter extends BaseAdapter {
        ArrayList<ValueHolder> items = null;
        final MyWorkActivity activity = MyWorkActivity.this;
        private LayoutInflater inflater = null;
        private Context context;

        public GalleryAdapter(Context context, ArrayList<ValueHolder> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position, not the ValueHolder.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A new cell is inflated only when no recycled view is offered; otherwise the old cell
            // is rebound.
            if (convertView == null) {
                this.inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = this.inflater.inflate(R.layout.galleryitem, null);
            } else {
                view = convertView;
            }
            String imagePath = this.items.get(position).getValue();
            ImageView imageView = (ImageView) view.findViewById(R.id.thumbImage);
            // The thumbnail is square and half the grid's current width, so a 1080 px wide grid
            // gives 540 x 540.
            imageView.getLayoutParams().width = gridView.getWidth() / 2;
            imageView.getLayoutParams().height = gridView.getWidth() / 2;
            Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(myBitmap);
            // A new click listener carrying the position is attached on each bind, replacing the
            // one a recycled cell held.
            imageView.setOnClickListener(new AdapterItemClickListener(this, position));
            return view;
        }
    }

    /**
     * Lists the save folder and appends to both lists without clearing them, so each call adds
     * every file again. If the path is not a directory, the lists stay as they were. Order follows
     * File.listFiles, which does not sort.
     */
    public void loadWorkFiles() {
        File folder = new File(PermissionHelper.savePath);
        if (folder.isDirectory()) {
            this.imageFiles = folder.listFiles();
            for (int i = 0; i < this.imageFiles.length; i++) {
                ValueHolder item = new ValueHolder();
                item.setValue(this.imageFiles[i].getAbsolutePath());
                this.workItems.add(item);
                this.workPaths.add(this.imageFiles[i].getAbsolutePath());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Second press within one second leaves; MyWorkFlagResetRunnable clears exitPending
        // after that time.
        if (this.exitPending) {
            super.onBackPressed();
            finish();
            return;
        }
        this.exitPending = true;
        Toast.makeText(this,"Please click back again to back",Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new MyWorkFlagResetRunnable(this), 1000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_work);

        // Files are loaded before the adapter is built, so the grid starts with them.
        loadWorkFiles();
        gridView = (GridView) findViewById(R.id.workgrid);
        galleryAdapter = new GalleryAdapter(this, this.workItems);
        this.gridView.setAdapter(this.galleryAdapter);
        this.galleryAdapter.notifyDataSetChanged();

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView adview = (AdView) this.findViewById(R.id.adView);
        AdRequest adrequest = new AdRequest.Builder().build();
        adview.loadAd(adrequest);
    }
}
