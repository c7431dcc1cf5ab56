package com.calrerex.analogclock;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.calrerex.analogclock.util.AppLog;
import com.calrerex.analogclock.util.WidgetStorage;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * service that updates the widget
 *
 */
public class UpdateService extends Service {
	
	// the time to be shown on the clock
	private Time time;
	// inset the outline by these many pixels between edge and where outline is drawn
	// necessary or you'll see outline drawn base up against edge of canvas.
	static final int outlineInset = DensityUtils.dpToPx(2.5);
	
	// this is the id for the hour hand paints, etc
	private final int hourHandIndex = 0;
	private final int minuteHandIndex = 1;
	// set these in drawHands() and then use as the actual 
	// hour and minute position
	private float hourProgress;
	private float minuteProgress;
	private int[] widgetIds;
	
	public UpdateService() {
		super();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		AppLog.log("UpdateService", "onStartCommand");
		// prepare the widget storage
		WidgetStorage.init(getApplicationContext());
		
		widgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
            			new ComponentName(this, ClockWidgetProvider.class));
		
		// the widgets' files are on external storage
		Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		// The start command runs on the main thread and must not wait there: without external
		// storage the widgets keep what they show, and the alarm's next start, a minute later,
		// looks again.
		if(!isSDPresent) {
			Logger.logDebug("UpdateService", "isSDPresent=" + isSDPresent);
			return super.onStartCommand(intent, flag, startId);
		}
		
		Logger.logDebug("UpdateService", "isSDPresent=" + isSDPresent);
		
		if (widgetIds != null && widgetIds.length != 0) {
			int i;
			int count = widgetIds.length;
			for (i = 0; i < count; i++) {
				int widgetId = widgetIds[i];
				updateWidget(widgetId);
			}
		}
		
		return super.onStartCommand(intent, flag, startId);
	}
		
	/**
	 * Store clock hands bitmap in remote view for given widget.
	 */
	private void updateWidget(int widgetId) {
		// A bare layout is pushed first. If the widget directory is missing or drawing throws,
		// this undrawn layout is what the widget keeps.
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.settable_clock_layout);
		
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		AppLog.log("UpdateService", "widget id=" + widgetId);
        // for id 0 update all widgets of this provider
        if (widgetId == 0) {
            awm.updateAppWidget(new ComponentName(this, ClockWidgetProvider.class), views);
        }
        else {
        	awm.updateAppWidget(widgetId, views);        	
        }
		
		// the widget's directory holds prop.json
		File dir = WidgetStorage.getWidgetDir(widgetId);
		if (!dir.exists()) {
			Logger.logDebug("UpdateService", "tried to build update for non existant id");
   		} else {
   			try {
   				StringBuilder fileText = FileUtils.readText(new File(dir, "prop.json"));
				JSONObject	properties = new JSONObject(fileText.toString());

				// scale certain dimensions based on device
				scaleDimensions(properties);
   				
				// draw face
				drawFace(views, properties, widgetId);

				// draw outline
				drawOutline(views, properties);

				// draw hands
				drawHands(views, properties);


				views = setClickIntent(this, views);
				awm = AppWidgetManager.getInstance(this);
		
					AppLog.log("UpdateService", "widget id=" + widgetId);
	        		// for id 0 update all widgets of this provider
	        		if (widgetId == 0) {
						awm.updateAppWidget(new ComponentName(this, ClockWidgetProvider.class), views);
					} else {
	        			awm.updateAppWidget(widgetId, views);        	
					}
			}
			catch (Exception e) {
				Logger.logError("UpdateService", "error in buildUpdatebyId() " + widgetId, e);
			}
   		} 
	}

	/**
	 * Scale certain values based on screen density.
	 * @param properties
	 * @throws JSONException 
	 */
	private void scaleDimensions(JSONObject properties) throws JSONException {
		// This overwrites the in-memory values in place with pixel sizes. It must run once, before
		// drawOutline and drawHands read these keys as pixels; a second call would scale them
		// again.
		properties.put("hand_thickness", DensityUtils.dpToPx(properties.getDouble("hand_thickness")));
		properties.put("number_size", DensityUtils.dpToPx(properties.getDouble("number_size")));
		properties.put("outline_thickness", DensityUtils.dpToPx(properties.getDouble("outline_thickness")));		
	}

	
	/**
	 * Draw outline for clock as part of background.
	 * @param updateViews
	 * @param p json properties
	 * @throws JSONException 
	 */
	private void drawOutline(RemoteViews updateViews, JSONObject p) throws JSONException {
		int outlineInset = UpdateService.outlineInset;
		Resources r = getApplicationContext().getResources();
		// Adding 0.5 rounds the 210 dp size to the nearest pixel. For example, at density 1.5 this
		// gives 315.5, which becomes 315.
		int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210f, r.getDisplayMetrics()) + 0.5f);
		int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210f, r.getDisplayMetrics()) + 0.5f);
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		int color = p.getInt("outline_color");
		int thickness = p.getInt("outline_thickness");
		boolean shadow = p.getBoolean("outline_show_shadow");
			
		// For example, a 420 px bitmap with a 5 px inset gives a radius of 205 around the center
		// (210, 210).
		int radius =  (width / 2) - outlineInset;
		int centerX = width / 2;
		int centerY = height/ 2;
		
		// fill in background if this option is enabled
		if (p.getBoolean("use_background") && p.getBoolean("use_background_color")) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(p.getInt("background_color_value"));
			canvas.drawCircle(centerX, centerY, radius, paint);
		}
		
		if (p.getBoolean("show_outline")) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setStrokeWidth(thickness);
			paint.setStyle(Paint.Style.STROKE);
			if (shadow) {
				paint.setShadowLayer(2f, 2f, 2f, Color.DKGRAY);
			}
			
			// need to compensate for half canvas width
			// otherwise outline is drawn half on and half off the widget
			canvas.drawCircle(centerX, centerY, radius - (thickness / 2), paint);
		}
		
		// draw numbers ?
		if (p.getBoolean("show_number")) {
			drawNumbers(canvas, centerX, centerY, radius, p);
		}
		
		updateViews.setImageViewBitmap(R.id.outline, bitmap);
	}

	/**
	 * Draw the twelve hour numerals.
	 * @param canvas
	 * @throws JSONException 
	 */
	private void drawNumbers(Canvas canvas, int x, int y, int r, JSONObject p) throws JSONException {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(p.getInt("number_color_value"));
		int size = p.getInt("number_size");
		boolean shadow = p.getBoolean("number_show_shadow");
		paint.setTextSize(size);
		if (shadow) {
			paint.setShadowLayer(2f, 2f, 2f, Color.BLACK);
		} else {
			paint.clearShadowLayer();
		}
		paint.setStyle(Paint.Style.FILL);

		
		// Numerals are placed on a circle at 80% of the outline radius.
		float margin = 0.8f;
		float sin60 = (float) (Math.sqrt(3.0) / 2.0);
		
		// all number styles are drawn as normal numerals
		if (!"Normal".equals(p.getString("number_style"))) {
		}
		
		// 12 numbers
		double h30 = 0.0 + (Math.PI / 6.0) + (Math.PI / 2.0);
		// The first angle is pi/6 + pi/2 = 120 degrees. With x - cos and y - sin, that puts "1" at
		// x + 0.5r, y - 0.866r, which is one o'clock. Each later step adds 30 degrees clockwise,
		// so "12" lands at 450 degrees, straight above the center.
		drawNumeral(x, y,(r * margin), h30, canvas, "1", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "2", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "3", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "4", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "5", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "6", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "7", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "8", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "9", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "10", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "11", paint);
		h30 = h30 + (Math.PI / 6.0);
		drawNumeral(x, y,(r * margin), h30, canvas, "12", paint);
	}
	
	/**
	 * Draws an individual numeral.
	 * 
	 * @param radius the distance of the numeral from the center
	 * @param angle the angle for this numeral
	 * @param canvas the canvas for drawing
	 * @param numerals the text of the numeral
	 * @param paint 
	 */
	private void drawNumeral(int x, int y, double radius, double angle, Canvas canvas, String numerals, Paint paint) { 
		// The baseline is shifted by half of ascent plus descent so the text's vertical middle
		// lands on the computed point, not its baseline.
		float textAscentYOffset = -((paint.descent() + paint.ascent()) / 2.0f);
		canvas.drawText(numerals, 
				(float) (x - Math.cos(angle) * radius), 
				textAscentYOffset + (float) (y - Math.sin(angle) * radius), paint);
	}

	/**
	 * Draws hands of clock as part of widget foreground.
	 * @param updateViews layout for widget
	 * @param p json properties
	 *  @throws JSONException 
	 */
	private void drawHands(RemoteViews updateViews, JSONObject p) throws JSONException {
		// figure out position
		time = new Time();
		
		time.setToNow();
		int hour = time.hour;
		// Seconds are folded in so both hands move smoothly. For example, 10:15:30 gives
		// minuteProgress 15.5 and hourProgress 10 + 15.5 / 60, about 10.258.
		minuteProgress = time.minute + ((time.second + 0.0f) / 60.0f);
		hourProgress = hour + ((minuteProgress + 0.0f) / 60.0f);

		Resources r = getApplicationContext().getResources();
		int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210f, r.getDisplayMetrics()) + 0.5f);
		int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210f, r.getDisplayMetrics()) + 0.5f);
		int x,y;
		x = width / 2;
		y = height / 2;
		
		Bitmap handBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(handBitmap);

		// Save and restore around the hour hand so that the minute rotation below starts from an
		// unrotated canvas instead of adding to the hour angle.
		canvas.save();
		// time.hour runs 0 to 23, so afternoon hours turn past a full circle, which is harmless.
		// For example, 14:30 gives 14.5 / 12 * 360 = 435 degrees, the same position as 75 degrees
		// (half past two).
		canvas.rotate(hourProgress / 12.0f * 360.0f, x, y);
		int thickness = p.getInt("hand_thickness");
		int handLength = 170;
		drawHand(x, y, canvas, thickness, handLength, hourHandIndex, p);
		canvas.restore();
		
		// The canvas is not restored after this rotation; the minute hand must stay the last thing
		// drawn on this bitmap.
		canvas.rotate(minuteProgress / 60.0f * 360.0f, x, y);
		// The minute hand is drawn 4 px thinner than the hour hand, unless the "Minimal" style
		// overrides both thicknesses in drawHand.
		thickness -= 4;
		handLength = 230;
		drawHand(x, y, canvas, thickness, handLength, minuteHandIndex, p);
		
		updateViews.setImageViewBitmap(R.id.hands, handBitmap);	
	}
	

	
	/**
	 * Draws a single hand pointing up from the center; returns the thickness used.
	 */
	private int drawHand(int x, int y, Canvas canvas, int thickness, int length, int handIndex, JSONObject p) throws JSONException {
		Boolean enabled = true;
		Boolean shadow = p.getBoolean("hand_show_shadow");

		int color;
		String style;
		
		if (enabled) {
			color = p.getInt("color_pick");
			style = p.getString("hand_style");
			ShapeDrawable hand;
			if ("Round".equals(style)) {
				// These are 10 px corner radii with a 6 px inset, so the shape is a hollow rounded
				// outline rather than a filled bar.
				float[] outerR = new float[] {10, 10, 10, 10, 10, 10, 10, 10};
				RectF inset = new RectF(6, 6, 6, 6);
				float[] innerR = new float[] {10, 10, 10, 10, 10, 10, 10, 10};
				hand = new ShapeDrawable(new RoundRectShape(outerR, inset, innerR));
			} else {
				hand = new ShapeDrawable(new RectShape());
			}
			// "Minimal" ignores hand_thickness and uses a fixed 2 px for the hour hand and 4 px
			// for the minute hand.
			if ("Minimal".equals(style)) {
				if (handIndex == hourHandIndex) {
					thickness = 2;
				} else  {
					thickness = 4;
				}
			}
			// At zero rotation the hand points up to twelve. The top edge sits at length / 2 above
			// the center (85 px for the hour hand, 115 px for the minute hand), and the bottom
			// edge sits 20 px below the center as a short tail.
			hand.setBounds((x - (thickness / 2)), (y - (length/2)), (thickness / 2) + x, y + 20);
			hand.getPaint().setColor(color);
			if (shadow) {
				hand.getPaint().setShadowLayer(2f, 2f, 2f, Color.DKGRAY);
			}
			hand.getPaint().setAntiAlias(true);
			hand.draw(canvas);
			
		} 
		
		return thickness;
	}

	/**
	 * Draws clock face, or sets it to hidden if option is selected
	 * for no bitmap face in JSON properties.
	 * 
	 * @param updateViews layout
	 * @param properties json options
	 *  @throws JSONException 
	 */
	private void drawFace(RemoteViews updateViews, JSONObject properties, int widgetId) throws JSONException {
		// There are three cases. With no background the face is hidden. With an image background
		// it is loaded and shown. With a colour background it is hidden, and drawOutline paints
		// the colour instead.
		if (!(properties.getBoolean("use_background"))) {
			updateViews.setViewVisibility(R.id.face, View.INVISIBLE);
		} else if (!(properties.getBoolean("use_background_color"))){
			loadBackground(updateViews, widgetId);
			updateViews.setViewVisibility(R.id.face, View.VISIBLE);
		} else {
			updateViews.setViewVisibility(R.id.face, View.INVISIBLE);
		}
	}
	
	/**
	 * Load background.png from the widget's directory into the face view,
	 * falling back to the default clock face.
	 */
	private void loadBackground(RemoteViews updateViews, int widgetId) {
		String fileName = WidgetStorage.getWidgetDir(widgetId).getAbsolutePath() + "/" 
						+ "background.png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap backgroundBitmap = BitmapFactory.decodeFile(fileName,options);
		// This falls back to the bundled face. If both decodes return null, the face view is left
		// unchanged.
		if (backgroundBitmap == null)
			backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.clock_face1);	
		if (backgroundBitmap != null) {
			updateViews.setImageViewBitmap(R.id.face, backgroundBitmap);
			updateViews.setViewVisibility(R.id.face, View.VISIBLE);
		}
	}

	/**
	 * Handler for the widget click, it opens a matching installed alarm clock.
	 */
	private static RemoteViews setClickIntent(Context context, RemoteViews updateViews) {
		PackageManager packageManager = context.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		
		boolean isInstalled = false;
		
		String[][] versions = {
				{ "HTC Alarm Clock", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl" },
				{ "Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
				{ "Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"},
				{ "Moto Blur Alarm Clock", "com.motorola.blur.alarmclock",  "com.motorola.blur.alarmclock.AlarmClock"},
				{ "Samsung Galaxy Clock", "com.sec.android.app.clockpackage","com.sec.android.app.clockpackage.ClockPackage"}
		};

		// There is no break, so every entry is tried and the last installed match in this list
		// sets the component.
		for (int i=0; i < versions.length; i++) {
		    String alarmTitle = versions[i][0];
			String packageName = versions[i][1];
			String className = versions[i][2];
			try {
				ComponentName compName = new ComponentName(packageName, className);
				packageManager.getActivityInfo(compName, PackageManager.GET_META_DATA);
				intent.setComponent(compName);
				AppLog.log("UpdateService", "Found " + alarmTitle + " --> " + packageName + "/" + className);
				isInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				AppLog.log("UpdateService", alarmTitle + " does not exists");
			}
		}

		// only set it if it succeeded
		if (isInstalled) {
			// requestCode 0 and flags 0 mean a matching existing PendingIntent is reused as is.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* no requestCode */, intent, 0 /* no flags */);
			updateViews.setOnClickPendingIntent(R.id.whole, pendingIntent);
		}

		return updateViews;
	}
	
	
}
