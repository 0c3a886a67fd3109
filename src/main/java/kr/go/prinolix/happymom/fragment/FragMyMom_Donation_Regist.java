/*
 * Lets the user attach one photo to a donation post, from the camera or the gallery, and send it
 * with a title and a memo. The camera and gallery buttons first ask for storage and camera
 * permissions, then start a picker with CAMERA_CODE or GALLERY_CODE. onActivityResult sends the
 * result to a loader that decodes the file, turns it upright from its EXIF orientation and shows
 * it in the preview. The register button checks the title, photo and memo, compresses the shown
 * bitmap to JPEG and hands the bytes to ImageUploadTask, which posts them on a background thread.
 * The button and the task share isUploading so that one upload runs at a time.
 */
package kr.go.prinolix.happymom.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.Utill.PermissionManager;
import kr.go.prinolix.happymom.VO.JavaScriptGson;

public class FragMyMom_Donation_Regist extends Fragment
{
    View view;

    /**
     * Request codes for startActivityForResult; onActivityResult uses these values to tell camera
     * and gallery results apart.
     */
    private final int CAMERA_CODE = 1111;
    private final int GALLERY_CODE = 1112;

    /**
     * Request codes for the permission prompt; onRequestPermissionsResult uses them to choose
     * which picker to open after a grant.
     */
    private final int REQUEST_CODE_CAMERA = 2222;
    private final int REQUEST_CODE_GALLERY = 3333;

    /**
     * Content URI the camera app writes the photo to; selectPhoto sets it just before the camera
     * starts.
     */
    private Uri photoUri;
    /**
     * Set by createImageFile before the camera starts and read by getPictureForPhoto after it
     * returns, so both must see the same value.
     */
    private String currentPhotoPath;//실제 사진 파일 경로

    /**
     * 등록 버튼 클릭 방어
     */
    boolean isUploading = false;//업로드 방어

    /**
     * Both pickers ask for all three together; onRequestPermissionsResult needs every one granted,
     * so one denial keeps the picker closed.
     */
    String[] permissionArray =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };

    LinearLayout layoutImage;

    TextView txtTitle, txtImgReview;

    Button btnCamera, btnGallery;

    TextView layoutText;
    RelativeLayout relativeLayout;
    LinearLayout layoutButton;
    ImageButton btnDonationContentImgCancel;
    ImageView imgvDonationContentImage;

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final String mimeType = "multipart/form-data;boundary=" + boundary;

    /**
     * Finds the views that setImageViewLayout and setImageSelectLayout switch between, plus the
     * picker buttons; it must run before setPhotoLayout attaches listeners to them.
     */
    private void setComp()
    {

        layoutText = view.findViewById(R.id.layoutText);
        relativeLayout = view.findViewById(R.id.layoutImageViewGroup);
        layoutButton = view.findViewById(R.id.layoutButton);
        btnDonationContentImgCancel = view.findViewById(R.id.btnDonationContentImgCancel);
        imgvDonationContentImage = view.findViewById(R.id.imgvDonationContentImage);

        layoutImage = view.findViewById(R.id.layoutImage);
        btnGallery = view.findViewById(R.id.btnGallery);
        btnCamera = view.findViewById(R.id.btnCamera);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assigned first because setComp, setPhotoLayout and setReservationButton all look up
        // their widgets in view.
        view = inflater.inflate(R.layout.frag_donation_regist, container, false);

        setComp();
        setActionbar();
        setPhotoLayout();
        setReservationButton("test");
        setBottomMenu();

        ((ActMain)getActivity()).SendAnalyticsBundleData(getClass().getName(), "기부하기");


        return view;
    }

    private void setActionbar()
    {

        // The title, the menu and the back icon are set only when the host is ActMain; under any
        // other activity the action bar stays as it is.
        if( getActivity() instanceof ActMain)
        {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();//메뉴 새로고침
            ((ActMain)getActivity()).setTitleText("기부하기");
            ((ActMain)getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);//좌측 백버튼 아이콘 변경

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)  //액션바 아이템 준비
    {
        super.onPrepareOptionsMenu(menu);
        // Hides the first menu item on this screen; the menu must hold at least one item or
        // getItem(0) throws.
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)//액션바 아이템 선택
    {

        ActMain activity = (ActMain) getActivity();


        // Shows FragShareInfo in the main container and puts this form on the back stack, so Back
        // returns to it; commitAllowingStateLoss lets the commit through even after the activity
        // state has been saved.
        if(R.id.action_userinform == item.getItemId())
        {

            FragShareInfo shareInfo = new FragShareInfo();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            ft.addToBackStack(null);
            ft.replace(R.id.fragment, shareInfo);
            ft.commitAllowingStateLoss();

        }

        return super.onOptionsItemSelected(item);
    }

    private void setPhotoLayout()
    {

        // One manager serves both buttons; each passes its own request code so a later grant can
        // be routed back to the right picker.
        PermissionManager permissionManager = new PermissionManager(getContext());

        btnCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if( getActivity() instanceof ActMain )
                {
                    // The camera's permission check is tied to the fragment now shown in
                    // R.id.fragment.
                    Fragment tempFrag = ((ActMain)getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragment);

                    boolean permResult = permissionManager.checkPermission(permissionArray, REQUEST_CODE_CAMERA, tempFrag);
                    LogHelper.log("permissionManager" + permResult);

                    // When checkPermission returns true the camera opens at once; otherwise
                    // onRequestPermissionsResult opens it after a grant under REQUEST_CODE_CAMERA.
                    if (permResult) {
                        selectPhoto();
                    }

                }

            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if( getActivity() instanceof ActMain )
                {
                    boolean permResult = permissionManager.checkPermission(permissionArray, REQUEST_CODE_GALLERY, FragMyMom_Donation_Regist.this);
                    LogHelper.log("permissionManager" + permResult);

                    if (permResult) {
                        selectGallery();
                    }

                }

            }
        });

        btnDonationContentImgCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Brings back the prompt and picker buttons and hides the preview, so another
                // photo can be chosen.
                setImageSelectLayout();
            }
        });
    }

    /**
     * Shows the preview with its cancel button and hides the prompt text and picker buttons;
     * setImageSelectLayout does the exact reverse.
     */
    private void setImageViewLayout()
    {
        layoutText.setVisibility(View.GONE);
        layoutButton.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        btnDonationContentImgCancel.setVisibility(View.VISIBLE);
        imgvDonationContentImage.setVisibility(View.VISIBLE);
    }

    private void setImageSelectLayout()
    {
        layoutText.setVisibility(View.VISIBLE);
        layoutButton.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        btnDonationContentImgCancel.setVisibility(View.GONE);
        imgvDonationContentImage.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

        // Opens the matching picker again once the permission prompt has been allowed.
        boolean granted = grantResults.length > 0;
        // Any denied entry clears granted, so a result of {GRANTED, DENIED} opens no picker; an
        // empty result also counts as not granted.
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if(requestCode == REQUEST_CODE_CAMERA && granted)
        {
            selectPhoto();
        }

        else if(requestCode == REQUEST_CODE_GALLERY && granted)
        {
            selectGallery();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void selectPhoto()
    {
        // The camera starts only when external storage is mounted and some app handles
        // ACTION_IMAGE_CAPTURE; otherwise the tap does nothing.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null)
            {
                File photofile = null;
                try
                {
                    // If the file cannot be made, photofile stays null and the camera is not
                    // started.
                    photofile = createImageFile();
                } catch (IOException e)
                {
                    LogHelper.log("what The!!!! : " + e);
                }

                if (photofile != null)
                {
                    // The authority passed here is the package name, so it must match the
                    // authority of the FileProvider declared for this app. EXTRA_OUTPUT makes the
                    // camera write the full image to that file.
                    photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), photofile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // The result comes back under CAMERA_CODE, which onActivityResult routes to
                    // getPictureForPhoto.
                    startActivityForResult(takePictureIntent, CAMERA_CODE);

                }
            }
        }
    }

    /**
     * Name of the latest capture file, set together with currentPhotoPath.
     */
    String mImageCaptureName;

    /**
     * Builds the capture path in a "path" folder on external storage, creating the folder when it
     * is missing, and stores the path in currentPhotoPath. The name is the current time as
     * yyyyMMdd_HHmmss plus ".png", so two captures in the same second get the same path. The file
     * itself is not created here; the camera app writes it.
     */
    private File createImageFile() throws IOException
    {
        File dir = new File(Environment.getExternalStorageDirectory() + "/path/");
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        mImageCaptureName = timeStamp.format(new Date()) + ".png";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/path/" + mImageCaptureName);
        currentPhotoPath = storageDir.getAbsolutePath();
        return storageDir;
    }

    private void selectGallery()
    {
        // ACTION_PICK over the external image table returns a content URI for one chosen image to
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker changes nothing on the form.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case CAMERA_CODE:

                    // The image for an EXTRA_OUTPUT capture is read back from currentPhotoPath,
                    // not from the returned intent.
                    getPictureForPhoto();

                    break;
                case GALLERY_CODE:

                    Uri uri = data.getData();

                    Cursor cursor = getContext().getContentResolver().query(Uri.parse(uri.toString()), null, null, null);
                    if (cursor != null) cursor.close();

                    getPictureForGallery(data.getData());

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the captured file at full size, reads its EXIF orientation and rotates the bitmap
     * upright before showing it. When the EXIF data cannot be read, the orientation falls back to
     * normal and the rotation is 0 degrees.
     */
    private void getPictureForPhoto()
    {
        Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);
        ExifInterface exif = null;

        try
        {
            exif = new ExifInterface(currentPhotoPath);
        } catch (IOException e)
        {
            Log.e("decodeFile", "Error");
        }
        int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
        int exifDegree = exifOrientationToDegrees(orientation);
        bitmap = rotate(bitmap, exifDegree);
        setImageViewLayout();
        imgvDonationContentImage.setImageBitmap(bitmap);
    }

    private void getPictureForGallery(Uri selectedImageUri)
    {
        // Path comes from the MediaStore DATA column of the picked item. A pick with no readable
        // file leaves the form as it was.
        String path = getRealPathFromURI(selectedImageUri);
        // decodeFile also gives null for a file it cannot decode, which ends in the same early
        // return.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null)
        {
            return;
        }
        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(path);
        } catch (IOException e)
        {
            Log.e("getPictureForGallery", "Error");
        }
        int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
        int exifDegree = exifOrientationToDegrees(orientation);
        setImageViewLayout();
        imgvDonationContentImage.setImageBitmap(rotate(bitmap, exifDegree));
    }

    /**
     * Turns the whole bitmap by the given angle into a new bitmap; for example, a 4000x3000 bitmap
     * turned by 90 degrees comes back as 3000x4000. The final true asks for filtering while
     * resampling.
     */
    private Bitmap rotate(Bitmap bitmap, float degree)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Maps only the three plain rotation tags to degrees; every other value, including the
     * mirrored tags, gives 0. For example, ORIENTATION_ROTATE_270 gives 270 and
     * ORIENTATION_FLIP_HORIZONTAL gives 0.
     */
    private int exifOrientationToDegrees(int exifOrientation)
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;

        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;

        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;

        return 0;
    }

    /**
     * Queries the picked content URI for its DATA column and returns the file path from the first
     * row. It returns null when the resolver gives no cursor or the cursor has no rows;
     * getColumnIndexOrThrow throws if the provider has no DATA column.
     */
    private String getRealPathFromURI(Uri contentUri)
    {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = 0;
        String result = null;
        if (cursor == null)
        {
            return null;
        }
        if (cursor.moveToFirst())
        {
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

    private void setReservationButton(String idx)
    {

        // Cancel pops the back stack and returns to the previous screen without sending anything.
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnRegist = view.findViewById(R.id.btnRegist);

        txtTitle = view.findViewById(R.id.txtTitle);
        txtImgReview = view.findViewById(R.id.txtImgReview);

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(getActivity() != null)
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            }
        });

        btnRegist.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Checks run in the order title, photo, memo, and the first one that fails shows
                // its own toast. matches("") is true only for an empty string, so a title of
                // spaces passes.
                if(txtTitle.getText() != null && !txtTitle.getText().toString().matches("") )
                {
                    if(imgvDonationContentImage.getDrawable() == null)
                    {
                        Toast.makeText(getContext(),"사진을 첨부해 주세요", Toast.LENGTH_LONG).show();
                    }
                    else if(txtImgReview.getText() != null && !txtImgReview.getText().toString().matches("") )
                    {

                        // The flag is set before the task starts, so a second tap during the
                        // upload only shows a toast; only a failed upload clears it again.
                        if(!isUploading)
                        {
                            isUploading = true;
                            // The bytes come from the bitmap now shown, already rotated, not from
                            // the picked file, so the upload is JPEG whatever the source format
                            // was.
                            Bitmap profileBitmap = ((BitmapDrawable) imgvDonationContentImage.getDrawable()).getBitmap();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            profileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] bytes = baos.toByteArray();

                            new ImageUploadTask(bytes).execute();
                        }else{
                            Toast.makeText(getContext(), "파일을 업로드 중입니다. 잠시만 기다려주세요", Toast.LENGTH_LONG).show();
                        }


                    }
                    else{
                        Toast.makeText(getContext(),"내용을 입력해 주세요", Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(getContext(),"제목을 입력해 주세요", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts title, writer, memo and image in one multipart request. It yields 1 once the server's
     * answer has been read, and null when the request or the answer failed.
     */
    class ImageUploadTask extends AsyncTask<Integer, Integer, Integer>
    {

        /**
         * JPEG bytes of the image to send, fixed when the task is built.
         */
        byte[] bytes;

        public ImageUploadTask(byte[] bytes)
        {
            this.bytes = bytes;
        }

        @Override
        protected Integer doInBackground(Integer... params)
        {
            final String url_str = AppURL.mom_Donation_insert;

            HttpClient httpClient = null;
            InputStream inputStream = null;
            BufferedReader reader = null;

            HttpPost httpPost = null;

            if(bytes != null)
            {
                LogHelper.log("httpResponse bytes : " + bytes.length);
            }
            else
                {
                LogHelper.log("httpResponse bytes : is null");
            }

            // The writer name comes from the first entry of the login data, so there must be at
            // least one entry or get(0) throws.
            List<JavaScriptGson.Data> tempData = HappyMomApplication.getInstance().getLoginData().getArrData();

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Each text part is typed with a UTF-8 charset so non-ASCII text is encoded as UTF-8;
            // title and memo are read from the views on this background thread.
            builder.addTextBody("title" , txtTitle.getText().toString(), ContentType.create( "Multipart/related" , "UTF-8" ));
            builder.addTextBody("writer" , tempData.get(0).getUserName(), ContentType.create( "Multipart/related" , "UTF-8" ));
            builder.addTextBody("memo" , txtImgReview.getText().toString(), ContentType.create( "Multipart/related" , "UTF-8" ));
            // The image part is named files[0] and takes its file name from the current epoch
            // milliseconds, e.g. 1700000000123.jpg.
            builder.addBinaryBody("files[0]", bytes, ContentType.create("image/jpeg"), (new Date().getTime() + ".jpg"));

            HttpEntity entity = builder.build();

            httpClient = HttpClientBuilder.create().build();

            try
            {
                httpPost = new HttpPost(url_str);
                httpPost.setEntity(entity);
                // An IOException from sending or from opening the response leaves inputStream
                // null, which ends the task with null below.
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();

                inputStream = resEntity.getContent();

            }
            catch (IOException e)
            {
                Log.e("ImageUploadTask_Request", "Error");
            }

            // 요청 실패 시 읽을 응답이 없음
            if (inputStream == null)
            {
                return null;
            }

            try
            {
                reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;

                // Success means only that the answer could be read to its end, whatever its HTTP
                // status.
                while ((line = reader.readLine()) != null)
                {
                    stringBuilder.append(line).append("\n");
                }
            }

            catch (IOException e)
            {
                // A failure while reading also ends in null, so the form stays filled in for
                // another try.
                Log.e("ImageUpload_Response", "Error");
                return null;
            }

            finally
            {

                // The stream is closed after reading in every case, including when reading failed.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        Log.e("ImageUpload_Response", "Error");
                    }
                }
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer)
        {
            // Closes the form once the server has answered. After a failure the form stays, filled
            // in, for another try. Nothing is left to do once the user has left the form.
            if (getActivity() != null)
            {
                if (integer != null)
                {
                    // Popping the back stack removes this form, so isUploading is not reset after
                    // a success.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                else
                {
                    isUploading = false;
                    Toast.makeText(getContext(), "등록하지 못했습니다. 잠시 후 다시 시도해 주세요", Toast.LENGTH_LONG).show();
                }
            }

            super.onPostExecute(integer);
        }
    }

    private void buildPart(DataOutputStream outputStream, byte[] currBytes, String fileName) throws IOException
    {

        outputStream.writeBytes(twoHyphens + boundary + lineEnd);
        outputStream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + fileName + "\"" + lineEnd);
        outputStream.writeBytes(lineEnd);



        int max_buffer_size = 1024 * 1024;

        InputStream inputStream = new ByteArrayInputStream(currBytes);


        int bytesAvailable = inputStream.available();

        int bufferSize = Math.min(bytesAvailable, max_buffer_size);
        byte[] buffer = new byte[bufferSize];

        int bytesRead = inputStream.read(buffer, 0, bufferSize);

        while (bytesRead > 0)
        {
            outputStream.write(buffer, 0, bufferSize);
            bytesAvailable = inputStream.available();
            bufferSize = Math.min(bytesAvailable, max_buffer_size);
            bytesRead = inputStream.read(buffer, 0, bufferSize);
        }


        outputStream.writeBytes(lineEnd);
    }


    /**
     * Marks the my-page button in ActMain's bottom bar as selected while this form is shown.
     */
    private void setBottomMenu()
    {
        if( getActivity() instanceof  ActMain)
        {
            ((ActMain)getActivity()).selectBottomButton("btn_BottomMyPage");//하단바 선택
        }
    }
}
