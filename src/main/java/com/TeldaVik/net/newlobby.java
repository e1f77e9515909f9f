/*
 * Android activity of a Cocos2d-x game that links native game code to platform services. Native
 * code calls the static methods, which reach the live activity through s_pAoyiPlat, and results go
 * back through the static native callbacks. It checks network permissions before it registers the
 * WeChat API, and it runs the WeChat OAuth login in two HTTP steps when the activity resumes. It
 * also opens payment pages, detects or launches other apps, copies text and captures or picks
 * photos, which it saves as JPEG files under m_sPath. GetPhoto sets m_sPath and m_iActivityType
 * before a photo intent starts, and onActivityResult reads them when that intent returns.
 */
package com.TeldaVik.net;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class newlobby extends Cocos2dxActivity {

	/**
	 * Set in onCreate. Every static method dereferences it, so none of them may be called before
	 * the activity has been created.
	 */
	private static newlobby s_pAoyiPlat = null;
	/**
	 * Directory prefix for saved photos and for the head image. File names are appended to it
	 * directly, so it must end with a path separator, as in a prefix ending in "/" followed by
	 * "wxheadimage.jpg".
	 */
	private String m_sPath = "";
	/**
	 * A value of 1 selects the camera in GetPhoto and the camera branch in onActivityResult; any
	 * other value means the image picker.
	 */
	private int m_iActivityType = 0;
	
	public static newlobby getInstance() {
		return s_pAoyiPlat;
	}
	
	/**
	 * This and the following native declarations are implemented in native code; Java calls them
	 * to report results or to show and hide native status and tip views.
	 */
	public static native void WXLogonResult(String openid, String nickname, int sex);
	
	public static native void GetPhotoResult(String strPath);
	
	public static native void DetectPermissionsSuc(boolean isSuc );
	
	public static native void hideStatus();
	
	public static native void showStatus(final String des);
	
	public static native void showTip(final String des);
	
	public Bitmap loadImageFromUrl(String url) throws Exception{
		return null;
	}
	
	public static native void nativeOnPayResultJNI(String result);
	
	public static native void getSpreaderJNI(int type, String jid);
	
	public static int mType;
	public static String mJid;
	
	/**
	 * Records the type and forwards it together with mJid, which onCreate resets to an empty
	 * string.
	 */
	public static void getSpreader(int type){
		mType = type;
		getSpreaderJNI(type, mJid);
	}


	/**
	 * Null until DetectPermissions or onRequestPermissionsResult sees both permissions granted.
	 * WXLogon calls sendReq on it, so one of those must succeed first.
	 */
	public static IWXAPI wxApi;
	/**
	 * Set by WXLogon and cleared by loadWXUserInfo once its thread has started, so onResume loads
	 * the profile at most once per login request.
	 */
	public static boolean isWXLogin;
	
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * onResume only starts loadWXUserInfo when this is non-empty, and the token request sends it
	 * as the authorization code.
	 */
	public static String WX_CODE = "";
	public static String WX_SECRET = "YOUR_WX_SECRET";
	public static String WX_API_URL = "https://api.weixin.qq.com";

	final String pid = "YOUR_PID";
	final String key = "YOUR_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_pAoyiPlat = this;
		// Keeps the screen on while this activity's window is visible.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mJid = "";
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 100 is the request code that RequestPermissions uses.
		if(requestCode == 100)
		{
			// If either permission is still denied, the request is issued again, so the prompt
			// keeps returning until both are granted; only then is the API created and registered.
			int resultInternet = ActivityCompat.checkSelfPermission(s_pAoyiPlat, Manifest.permission.INTERNET);
			if(resultInternet != PackageManager.PERMISSION_GRANTED)
			{
				RequestPermissions();
				return;
			}
			int resultNetwork = ActivityCompat.checkSelfPermission(s_pAoyiPlat, Manifest.permission.ACCESS_NETWORK_STATE);
			if(resultNetwork != PackageManager.PERMISSION_GRANTED)
			{
				RequestPermissions();
				return;
			}
			
			wxApi = WXAPIFactory.createWXAPI(s_pAoyiPlat,WX_APP_ID, true);
			wxApi.registerApp(WX_APP_ID);
		}
	}
	
	static void RequestPermissions()
	{
		ActivityCompat.requestPermissions(s_pAoyiPlat, new String[]{Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE}, 100);
	}
	
	static void DetectPermissions()
	{
		// Below API 23 neither branch runs, and this method does not call DetectPermissionsSuc.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
		{
			int resultInternet = ActivityCompat.checkSelfPermission(s_pAoyiPlat, Manifest.permission.INTERNET);
			int resultNetwork = ActivityCompat.checkSelfPermission(s_pAoyiPlat, Manifest.permission.ACCESS_NETWORK_STATE);
			// With both permissions granted it registers the API and reports true; otherwise it
			// reports false without prompting.
			if(resultInternet==PackageManager.PERMISSION_GRANTED && resultNetwork==PackageManager.PERMISSION_GRANTED)
			{
				wxApi = WXAPIFactory.createWXAPI(s_pAoyiPlat,WX_APP_ID, true);
			    wxApi.registerApp(WX_APP_ID);
			    DetectPermissionsSuc(true);
			}
			else
			{
				DetectPermissionsSuc(false);
			}
		}
	}

	static void startAlipay(String url) {
		Log.i("app","startAlipay");
		Uri alipayqr = Uri.parse(url);
		Intent myIntent = new Intent(Intent.ACTION_VIEW, alipayqr);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Starts the view intent only when some installed activity can handle the URL; otherwise
		// the tip asks the user to install the payment client.
		if (!s_pAoyiPlat.getPackageManager().queryIntentActivities(myIntent, 0).isEmpty()) {
			s_pAoyiPlat.startActivity(myIntent);
		} else {
			showTip("请先安装支付宝客户端");
		}
	}

	public static void refreshAlbum(String path) {

		File file = new File(path);

		// 把相片保存到系统图库
		Bitmap bm = BitmapFactory.decodeFile(path);
		// Inserts a decoded copy into the media store with the path as its title, then scans the
		// original file so that it is indexed too.
		MediaStore.Images.Media.insertImage(s_pAoyiPlat.getContentResolver(), bm, path, null);

		MediaScannerConnection.scanFile(s_pAoyiPlat, new String[]{file.getAbsolutePath()}, null, null);
	}

	public static void copyText(final String strText)
	{
		// Clipboard and Toast work is posted to the main looper, so callers on any thread can use
		// this method.
		Handler handle = new Handler(Looper.getMainLooper());
		handle.post(new Runnable() {
			public void run() {
				ClipboardManager clip=(ClipboardManager) getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setPrimaryClip(ClipData.newPlainText("Label",strText));
				Toast.makeText(s_pAoyiPlat, "内容复制成功", Toast.LENGTH_SHORT).show();
			}
		});
	}


	public static void PayWX(String info){
		Log.v("PayWX",info);
	}

	public static void PayAli(String info) {
		Log.v("PayAli", info);
	}

	/**
	 * getPackageInfo throws when the package is absent, and any exception here counts as not
	 * installed.
	 */
	private boolean checkYSF()
	{
		boolean installed;
		try
		{
			PackageInfo info = getContext().getPackageManager().getPackageInfo("com.unionpay",
					0);
			installed = true;
		} catch (Exception e)
		{
			installed = false;
		}
		return installed;
	}

	/**
	 * Checks for the app first, then fetches the payment URL on a worker thread so the HTTP call
	 * does not block the caller.
	 */
	public static void PayYSF(final String weburl, final int uid,final float price)
	{
		if (!s_pAoyiPlat.checkYSF())
		{
			showTip("请先安装云闪付app");
			return;
		}
		showStatus("正在请求支付信息");
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run()
            {
				// weburl is joined directly, so it must already end with "?" or "&". For example,
				// a base ending in "pay?" with uid 7 and price 12.5 gives
				// "...pay?uid=7&money=12.50".
				String result = HttpUtil.httpGet(String.format("%suid=%d&money=%.2f", weburl, uid, price));
				// A null body shows the generic error tip, a body containing "error" is shown as
				// the tip text, and any other body is opened as a URI.
				if (result != null)
				{
					if (result.contains("error")) {
						showTip(result);
					}
					else {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(result));
						Cocos2dxActivity.getContext().startActivity(intent);
					}
				} else{
					showTip("支付请求出错，请联系客服");
				}
				// Runs after every branch, so the status shown before the thread started is always
				// cleared.
				hideStatus();
            }
        });
		thread.start();
	}

	private boolean checkJD()
	{
		boolean installed;
		try
		{	PackageInfo info = getContext().getPackageManager().getPackageInfo("com.jingdong.app.mall",
					0);
			installed = true;
		} catch (Exception e)
		{
			installed = false;
		}
		return installed;
	}

	/**
	 * Same flow as PayYSF, but gated on checkJD.
	 */
	public static void PayJD(final String weburl, final int uid,final float price)
	{
		if (!s_pAoyiPlat.checkJD())
		{
			showTip("请先安装京东app");
			return;
		}
		showStatus("正在请求支付信息");
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                String result = HttpUtil.httpGet(String.format("%suid=%d&money=%.2f", weburl, uid, price));
				if (result != null)
				{
					if (result.contains("error")) {
						showTip(result);
					}
					else {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(result));
						Cocos2dxActivity.getContext().startActivity(intent);
					}
				} else{
					showTip("支付请求出错，请联系客服");
				}
				hideStatus();
            }
        });
		thread.start();
	}
	
	/**
	 * Photo results and getBitmap later write under this prefix.
	 */
	public static void setStoragePath(String path) {
		s_pAoyiPlat.m_sPath = path;
	}

	public static String getClientIP() {
		return "0.0.0.0";
	}

	public static int getLocalhostPort(String pathToDir) {
		return -1;
	}
	public static void showFileDialog() {
	}

	public static String GetUUIDStrJIN()
	{
		return GetUUID.getStr(getInstance().getBaseContext());
	}

    public static void ShareWX(String text,int scene)
    {
        ShareWXFunc.ShareWX(getInstance().getBaseContext(),text,scene);
    }

	/**
	 * Returns 1 when getPackageInfo finds the package and 0 when it throws NameNotFoundException
	 * and leaves packageInfo null.
	 */
	public static int CheckAppInstall(String appid)
	{
		PackageInfo packageInfo = null;
		try {
			packageInfo = getInstance().getPackageManager().getPackageInfo(appid, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo == null ? 0 : 1;
	}

	public static void StartApp(String name,String address,String v1,String v2,String v3)
	{
		PackageInfo packageInfo = null;
		try {
			packageInfo = getInstance().getPackageManager().getPackageInfo(name, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the package is not installed, the address is opened as a view URI instead.
		if(packageInfo == null) {
			// 出现异常，应该是没有安装，前往官网下载
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(address);
			intent.setData(content_url);
			getInstance().startActivity(intent);
		}else {
			// When it is installed, the code finds the activities of that package that answer
			// ACTION_MAIN and launches the first one explicitly, passing v1 to v3 as extras sp1 to
			// sp3. If nothing resolves, no activity starts.
			Intent intentStart = new Intent(Intent.ACTION_MAIN);
			intentStart.setPackage(name);
			PackageManager packageManager = getInstance().getPackageManager();
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intentStart, 0);
			Iterator<ResolveInfo> iterator = resolveInfos.iterator();
			ResolveInfo resolveInfo = iterator.hasNext() ? iterator.next() : null;
			if (resolveInfo != null) {
				String defaultLauncherPkgActivityClsName = resolveInfo.activityInfo.name; // 获取该应用默认 MAIN-Activity
				String defaultLauncherPkgName = resolveInfo.activityInfo.packageName;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName(defaultLauncherPkgName, defaultLauncherPkgActivityClsName);
				intent.setComponent(cn);
				intent.putExtra("sp1",v1);
				intent.putExtra("sp2",v2);
				intent.putExtra("sp3",v3);
				getInstance().startActivity(intent);
			}
		}
	}
	public static String GetAppID()
	{
		return getInstance().getPackageName();
	}

    public static void GetPhoto(int type,String path)
    {
        // Both values are stored on the instance before posting, because onActivityResult reads
        // them when the chosen activity returns.
        s_pAoyiPlat.m_iActivityType = type;
        s_pAoyiPlat.m_sPath = path;
        Handler handle = new Handler(Looper.getMainLooper());
        handle.post(new Runnable() {
            public void run() {
            	if (s_pAoyiPlat.m_iActivityType == 1) {
					Intent getImageByCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Both intents use request code 1. onActivityResult ignores the code and
					// branches on m_iActivityType instead.
					s_pAoyiPlat.startActivityForResult(getImageByCamera, 1);

				}
				else{
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					s_pAoyiPlat.startActivityForResult(intent, 1);
                }
            }
        });

    }

	/**
	 * Re-encodes at falling JPEG quality until the size, in KB by integer division, is at most
	 * 100. For example, 250 KB at quality 100 leads to tries at 90, 80 and so on; the last bytes
	 * are then decoded back into a bitmap.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		int options = 100;

		// 逐步降低质量，直到图片不超过100KB
		while (baos.toByteArray().length / 1024 > 100) {

			// Clears the buffer so each pass measures only the new encoding instead of appending
			// to the previous one.
			baos.reset();

			options -= 10;

			image.compress(Bitmap.CompressFormat.JPEG, options, baos);

		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		return BitmapFactory.decodeStream(isBm, null, null);

	}

	/**
	 * Reads only the bounds first and picks an integer sample size from the 480x800 limits. It
	 * then decodes the reduced image and passes it to compressImage.
	 */
	private Bitmap getimage(String srcPath) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		//开始读入图片，此时把options.inJustDecodeBounds 设回true了

		newOpts.inJustDecodeBounds = true;

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;

		int w = newOpts.outWidth;

		int h = newOpts.outHeight;

		float hh = 800f;

		float ww = 480f;

		int be = 1;

		// A 1920x1080 image gives be = (int)(1920/480) = 4. A 1080x2400 image gives
		// (int)(2400/800) = 3. A square image matches neither branch and keeps 1.
		if (w > h && w > ww) {

			//如果宽度大的话根据宽度固定大小缩放

			be = (int) (newOpts.outWidth / ww);

		} else if (w < h && h > hh) {

			//如果高度高的话根据高度固定大小缩放

			be = (int) (newOpts.outHeight / hh);

		}

		if (be <= 0){

			be = 1;

		}

		newOpts.inSampleSize = be;

		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return compressImage(bitmap);
	}

	/**
	 * Scales both sides by scale and truncates, so 201x100 at 0.5 becomes 100x50; the filter flag
	 * smooths the result.
	 */
	public static Bitmap zoomImg(Bitmap bm, float scale) {
		// 定义预转换成的图片的宽度和高度
		int newWidth = (int) (bm.getWidth() * scale);
		int newHeight = (int) (bm.getHeight() * scale);
		// 缩放图片动作
		Bitmap newbm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
		return newbm;
	}

    public static void WXLogon()
    {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_awgame";
        Log.v("snsapi_userinfo", "wechat_sdk_demo.");
        // Marks a pending login so that onResume can continue with loadWXUserInfo once WX_CODE
        // holds a code.
        isWXLogin = true;
        wxApi.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGLSurfaceView().requestLayout();
        // Continues a pending login only when an authorization code is available.
        if (isWXLogin && WX_CODE.length() > 0) {
			loadWXUserInfo();
        }
    }
    
    private void loadWXUserInfo() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first step exchanges the code for an access token and openid. A missing
                // token ends the thread without any callback.
                String url = WX_API_URL + "/sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_SECRET + "&code=" + WX_CODE + "&grant_type=authorization_code";
                String result = HttpUtil.httpGet(url);
				if (result != null) {
					JSONObject json = JSON.parseObject(result);
					String accessToken = json.getString("access_token");
					String openid = json.getString("openid");
					if (accessToken == null) return;
					
	                // The second step fetches the profile. A response containing errcode is
	                // dropped; otherwise openid, nickname and sex go to WXLogonResult.
	                url = WX_API_URL + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
	                result = HttpUtil.httpGet(url);
	                JSONObject userInfo = JSONObject.parseObject(result);
	                if (userInfo != null && !userInfo.containsKey("errcode")) {
	                	String _openid = userInfo.getString("openid");
	                	String nickname = userInfo.getString("nickname");
	                	String headimgurl = userInfo.getString("headimgurl");
	                	int sex = userInfo.getIntValue("sex");
	                	newlobby.WXLogonResult(_openid,nickname,sex);
	                }
				}
            }
        });
        thread.start();
        // Cleared on the calling thread right after the start, before the requests finish.
        isWXLogin = false;
    }

    /**
     * Writes the bitmap as a full-quality JPEG named wxheadimage.jpg under m_sPath, replacing any
     * earlier file; mkdirs creates the directory first.
     */
    public void getBitmap(Bitmap bitmap) {
		//定义一个存储路径
		File file = new File(s_pAoyiPlat.m_sPath);
		file.mkdirs();
		String fileName = s_pAoyiPlat.m_sPath + "wxheadimage" + ".jpg";
		FileOutputStream fos = null;
		try {
			//以FileOutputStream创建流，并将之前设定的路径指定为存储路径，这样bitmap就会保存到指定的路径
			fos = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();     //刷新流
					fos.close();     //关闭流
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

        // Branches on the type that GetPhoto saved. A cancelled result, missing data or unmounted
        // external storage ends without calling GetPhotoResult.
        if (s_pAoyiPlat.m_iActivityType == 1) {
			if (data != null && RESULT_OK == resultCode) {
				String status = Environment.getExternalStorageState();
				if (!status.equals(Environment.MEDIA_MOUNTED)) {
					Log.v("TestFile",
							"SD card is not avaiable/writeable right now.");
					return;
				}
				Bundle bundle = data.getExtras();
				// Without EXTRA_OUTPUT, the camera returns only a small bitmap in this extra.
				Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式

				// 定义一个存储路径
				File file = new File(s_pAoyiPlat.m_sPath);
				file.mkdirs();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date(System.currentTimeMillis());
				String time = sdf.format(date);
				// The name is a 14-digit yyyyMMddHHmmss timestamp, so two photos saved within the
				// same second write to the same file.
				String fileName = s_pAoyiPlat.m_sPath + time + ".jpg";
				Log.v("onActivityResult", fileName);
				//创建保存to SD card这个文件的输出流，同时将保存的路径设置为filePath
				FileOutputStream fos = null;
				try {
					//以FileOutputStream创建流，并将之前设定的路径指定为存储路径，这样bitmap就会保存到指定的路径
					fos = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();     //刷新流
							fos.close();     //关闭流
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Only the file name is passed back, not m_sPath.
				GetPhotoResult(time + ".jpg");
			}
        }else
        {
			if (data != null && RESULT_OK == resultCode) {
				String status = Environment.getExternalStorageState();
				if (!status.equals(Environment.MEDIA_MOUNTED)) {
					Log.v("TestFile",
							"SD card is not avaiable/writeable right now.");
					return;
				}
				// Picker branch: decodes the chosen content URI. If the stream cannot be opened or
				// decoding yields null, it returns without a result.
				Uri uri = data.getData();
				InputStream input = null;
				try {
					input = s_pAoyiPlat.getContentResolver().openInputStream(uri);                            // 读取图片流
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				Bitmap bitmap = BitmapFactory.decodeStream(input);                              // 解码图片流
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap == null) return;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date(System.currentTimeMillis());
				String time = sdf.format(date);


				// Saved and reported the same way as in the camera branch.
				String fileName = s_pAoyiPlat.m_sPath + time + ".jpg";
				Log.v("TestFile", fileName);
				// 定义一个存储路径
				File file = new File(s_pAoyiPlat.m_sPath);
				file.mkdirs();

				// 创建保存to SD card这个文件的输出流，同时将保存的路径设置为filePath
				FileOutputStream fos = null;
				try {
					//以FileOutputStream创建流，并将之前设定的路径指定为存储路径，这样bitmap就会保存到指定的路径
					fos = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();     //刷新流
							fos.close();     //关闭流
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				GetPhotoResult(time + ".jpg");
			}
		}
    }
		
}
