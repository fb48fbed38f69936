/*
 * Drives a recording screen that captures PCM audio with AudioRecord into numbered temporary
 * segment files, one per start or resume, and on stop passes them with their count to
 * RecorderPcmFunctions.copyWaveFile to write a WAV named after the text field. The status field
 * goes from PREPARED to RECORDING on a tap, between RECORDING and PAUSE on a long press, and back
 * to PREPARED on a tap while recording, which also saves a Register row and refreshes
 * FileExplorerActivity's list. Each segment has its own worker thread, and pause or stop stops the
 * recorder and joins that thread before going on. Shared preferences supply sample rate, channels,
 * bit depth, audio source, default name and colors, and are reread on each change. The photo,
 * share and alarm buttons are enabled only after a stop.
 */
package com.zendaro.sw_voice_pro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendaro.sw_voice_pro.entity.Register;
import com.zendaro.sw_voice_pro.persistence.RegisterDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Widgets, the register and the recorder sit in static fields, so the static getFileNameText and
 * setAvailablePlay reach them and all instances share one recorder.
 */
@SuppressLint("ValidFragment")
public class RecActivity extends Fragment {
	
	/**
	 * The fragment argument representing the section number for a
	 * fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";

	RecorderFunctions rf = new RecorderFunctions();

	Context context;

	private Chronometer myChronometer;
	private static SharedPreferences prefs;
	private RegisterDataSource dataSource;
	/**
	 * Row for the current recording: prepareRecProcess fills it, stop saves it, and
	 * onActivityResult later updates its photo and thumbnail paths.
	 */
	private static Register register;
	
	private static EditText fileNameText;
	/**
	 * Name with extension the recording is saved under, made unique by prepareRecProcess;
	 * shareAudio uses it after a stop.
	 */
	private static String fileName;
	/**
	 * Level meter: its max is 100 while recording and 0 after a stop.
	 */
	private static SeekBar seekBar;
	private TextView registerInfo;
	private String velocityView;
	private SeekBar volumeBar;
	private ImageView volumeMicIcon;

	private ImageView buttonStart;
	private ImageView buttonSmallPlay;
	private ImageView buttonShare;
	private ImageView buttonPhoto;
	private ImageView buttonAlarm;
	private Menu menu;
	
	private RelativeLayout rl;
	
	private static final int CAMERA_PIC_REQUEST = 1111;	
	private static final int CALENDAR_REQUEST = 1112;
	private static final int RECORDER_BPP = 16;
	
	private PreferenceChangeListener mPreferenceListener = null;
	private Handler seekHandler = new Handler();
	static private Handler seekDecibelHandler = new Handler();

	/**
	 * A new recorder is built on each start or resume and is released and nulled on pause or stop.
	 */
	static private AudioRecord ar = null;
	/**
	 * Computed once in startPcmRecording and reused on resume; it sizes the recorder, the track,
	 * each read and the WAV copy.
	 */
	private int minBufferSize = 0;
	
	int mode_channels = 0;
	private int khzPrefValue = 0;
	private int bitPrefSelected = 0;
	private int origenPrefSelected = 0;
	/**
	 * Volume bar position, 0 to MAX_BAR, added to each level reading.
	 */
	private int volumeDbValue = 0;
	private int resultDb = 0;
	
	/**
	 * Set when a recording starts; onPrepareOptionsMenu shows the play item while it is true.
	 */
	static boolean availablePlay = false;
	
	private Thread recordingThread = null;
	/**
	 * Each worker thread gets a copy of this at start, so later changes do not reach its loop;
	 * pause and stop end the loop by stopping the recorder.
	 */
	private  boolean isRecording = false;
	
	/**
	 * Segments in the current recording: each start or resume increments it before its thread
	 * picks a temp file, and stopPcmRecording hands it on and resets it to 0.
	 */
	private int pauseCount = 0;
	
	AudioTrack audioTrack;

	private int MAX_BAR = 20;
	
	private int status = Constants.STATUS_PREPARED;
	
	private int fontColor = Color.BLACK;

	/**
	 * Base minus now at pause, so minus the elapsed milliseconds; adding it to the clock on resume
	 * continues the count.
	 */
	long ellapsedTime = 0L;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Needed for onCreateOptionsMenu to be called.
	    setHasOptionsMenu(true);
	    
		// Init database for persistence
		dataSource = new RegisterDataSource(getActivity());
		// Kept open for the fragment's lifetime and closed in onDestroy.
		dataSource.open();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dataSource.close();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
	    inflater.inflate(R.menu.rec_activity_menu, this.menu);
	    // Filter items of the menu resource are hidden on this screen.
	    this.menu.findItem(R.id.filterNormal).setVisible(false);
	    this.menu.findItem(R.id.filterImportant).setVisible(false);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu); 

		// Uses the menu saved in onCreateOptionsMenu; the play item appears once a recording has
		// started.
		if(availablePlay) {
			this.menu.findItem(R.id.action_playRecItem).setVisible(true);
		}
	}
	
	public RecActivity() {
	}
	
	public static String getFileNameText() {
		// Works only after onCreateView has set fileNameText.
		return fileNameText.getText().toString();
	}
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mPreferenceListener = new PreferenceChangeListener();
		// Unregistered in onDestroyView, so each preference change while the view exists reruns
		// fillPrefsObjects.
		prefs.registerOnSharedPreferenceChangeListener(mPreferenceListener);
		//Object init
		register = new Register();

        View rootView = inflater.inflate(R.layout.rec_activity, container, false);
		
		// Must run before fillPrefsObjects, which writes into the views found here.
		getInit(rootView);
		
		// Photo, share and alarm stay disabled until a recording has been stopped.
		handleOptionalButtons(false);
		
		fillPrefsObjects(prefs);
		buttonAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAlarm(fileNameText.getText().toString());
			}
		});

		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareAudio();
			}
		});
		
		buttonPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				makePhoto();
			}
		});

		
		
		buttonStart.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(status == Constants.STATUS_RECORDING){
					// Negative elapsed time, e.g. base 1000 ms at now 6000 ms gives -5000.
					ellapsedTime = myChronometer.getBase() - SystemClock.elapsedRealtime();
					myChronometer.stop();
					buttonStart.setImageResource(R.drawable.mic_yellow);
					buttonSmallPlay.setImageResource(R.drawable.pause_white);
					handleOptionalButtons(false);
					pausePcmRecording();
				}
				else if(status == Constants.STATUS_PAUSE){
					// At now 20000 ms, -5000 gives base 15000, so the display resumes at five
					// seconds.
					myChronometer.setBase(SystemClock.elapsedRealtime() + ellapsedTime);
					myChronometer.start();
					buttonStart.setImageResource(R.drawable.mic_blue);
					buttonSmallPlay.setImageResource(R.drawable.rec_white);
					handleOptionalButtons(false);
					resumePcmRecording();
				}
				// Returning true consumes the long press, so the tap listener does not also run.
				return true;
			}
		});
		

		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(fileNameText.getText() != null) {
					if (status == Constants.STATUS_PREPARED) {
						handleOptionalButtons(false);
						rec();
					} else if (status == Constants.STATUS_RECORDING) {
						handleOptionalButtons(true);
						stop();
					} else if (status == Constants.STATUS_PAUSE) {
						handleOptionalButtons(false);
						// resumePcmRecording restarts the chronometer itself from ellapsedTime.
						resumePcmRecording();
					}
				}
			}
		});

		return rootView;
		}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		prefs.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
	}

	private void getInit(View view){
		
		rl = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		volumeMicIcon = (ImageView) view.findViewById(R.id.volumeMicIcon);
		
		myChronometer = (Chronometer) view.findViewById(R.id.chronometer);
		myChronometer.setText(Constants.CHRONO_DEFAULT_TEXT);
		myChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			   public void onChronometerTick(Chronometer arg0) {
				    // Tick count; stop resets it.
				    times++;
				    CharSequence date = arg0.getText();
				    // Pads the text to HH:MM:SS: MM:SS (length 5) becomes 00:MM:SS and H:MM:SS
				    // (length 7) becomes 0H:MM:SS.
				    if (date.length() == 5) {
				     arg0.setText("00:" + date);
				    } else if (date.length() == 7) {
				     arg0.setText( "0" + date);
				    }
			   }
		});
		RobotoFontHelper.applyChronometerThinFont(getActivity(), myChronometer);
		
		fileNameText = (EditText) view.findViewById(R.id.fileName);
		RobotoFontHelper.applyEditTextThinFont(getActivity(), fileNameText);
		
		buttonStart = (ImageView) view.findViewById(R.id.btnStart);
		buttonSmallPlay = (ImageView) view.findViewById(R.id.smallPlay);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		volumeBar = (SeekBar) view.findViewById(R.id.volumeSeekbar);
		volumeBar.setMax(MAX_BAR);
		volumeBar.setOnSeekBarChangeListener(new volumenDbListener());
		// setProgress runs the listener, so volumeDbValue starts at 10 and the first track volume
		// is 10/20 = 0.5.
		volumeBar.setProgress(10);
		registerInfo = (TextView) view.findViewById(R.id.registerInfo);
		RobotoFontHelper.applyTextViewRegularFont(getActivity(), registerInfo);
		
		buttonShare = (ImageView) view.findViewById(R.id.share);
		buttonPhoto = (ImageView) view.findViewById(R.id.photo);		
		buttonAlarm = (ImageView) view.findViewById(R.id.alarma);

		// Uses the default black until fillPrefsObjects picks the theme color.
		changeColors();
	}
	
	private void shareAudio() {
		
			startActivity(Intent.createChooser(RecorderFunctions.getAlarmIntent(getActivity(), fileName, getString(R.string.audio_menu_option)), getString(R.string.share_title)));
	}
	
	private void rec(){
		// ellapsedTime is 0 after a stop, so a new recording counts from zero.
		myChronometer.setBase(SystemClock.elapsedRealtime() + ellapsedTime);
		myChronometer.start();
		// The name is chosen before the notification, which shows the field, and before recording
		// starts.
		prepareRecProcess();
		showNotification();
		startPcmRecording();
		status = Constants.STATUS_RECORDING;
		// Free-space refresh every 5 s until stop removes it.
		seekHandler.postDelayed(runSpace, 5000);	
		availablePlay = true;
	}
	
	public static void setAvailablePlay(){
		availablePlay = false;
	}
	
	private void prepareRecProcess(){

		buttonStart.setImageResource(R.drawable.mic_red);
		buttonSmallPlay.setImageResource(R.drawable.rec_white);
		
		handleOptionalButtons(false);
		buttonPhoto.setImageResource(R.drawable.camara_lock);
		buttonShare.setImageResource(R.drawable.share_lock);
		buttonAlarm.setImageResource(R.drawable.agenda_lock);
		RecorderFunctions.showMessage(getActivity(), getString(R.string.recording_action));		
		RecorderFunctions.showMessage(getActivity(), getString(R.string.pause_info));		
		
		// The loop below picks a name not yet in the database. A taken "memo.wav" becomes
		// "memo_1.wav", and a taken "memo_1.wav" becomes "memo_2.wav", parsing the digits after the
		// last underscore as a number. Names are split at the first dot.
		fileName = fileNameText.getText().toString() + Constants.RECORD_EXT;
		boolean validate = false;
		String tmpName = fileName;
		
		while(!validate)
		{
			// Each pass checks the current candidate; the loop ends at the first name the database
			// lacks.
			if(RegisterDataSource.findByFileName(fileName))
			{
				tmpName = fileName.substring(0, fileName.indexOf("."));
				String extTmp = fileName.substring(fileName.indexOf("."));
				
				if(tmpName.matches(".*_\\d+"))
				{
					// Example: memo_9.wav is taken, so 9 + 1 gives memo_10.wav, which the next
					// pass checks.
					int numberNew = Integer.valueOf(tmpName.substring(tmpName.lastIndexOf("_") + 1)) + 1;
					fileName = tmpName.substring(0, tmpName.lastIndexOf("_") + 1).concat(String.valueOf(numberNew)).concat(extTmp);
				}
				else
				{
					fileName = tmpName.concat("_1").concat(extTmp);
				}
			}
			else {
				if(validate) {
					tmpName = fileName;
					validate = false;
				}
				else {
					tmpName = fileName;
					validate = true;
				}
			}
		}
		
		// Shows the chosen name without extension, so memo_1.wav shows memo_1.
		fileNameText.setText(fileName.substring(0, fileName.indexOf(".")));
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT);

		register.setName(fileName);
		register.setExt(Constants.RECORD_EXT);
		register.setPhotoUrl(null);
		register.setCreateDate(sdf.format(c.getTime()));
		register.setImportant(null);
		register.setThumbUrl(null);
		// Range of the level meter while recording.
		seekBar.setMax(100);
	}

    private void stop() {

		times = 0;
		RecorderFunctions.showMessage(getActivity(), getString(R.string.stopping_action));
		buttonStart.setImageResource(R.drawable.mic_blue);
				
		buttonSmallPlay.setImageResource(R.drawable.stop_white);
		
		handleOptionalButtons(true);
		buttonPhoto.setImageResource(R.drawable.camara);
		buttonShare.setImageResource(R.drawable.share);
		buttonAlarm.setImageResource(R.drawable.agenda);
		
		// The WAV is written here, before its size is read below.
		stopPcmRecording();

		ellapsedTime = 0;
		myChronometer.stop();
		register.setSize(FileSystemFunctions.getFileSize(register.getName()));
		// Takes the duration from the text the stopped chronometer last showed.
		register.setDuration(String.valueOf(myChronometer.getText()));
		RegisterDataSource.crearRegistro(register);
		// Saves the row, then rebuilds FileExplorerActivity's list from every stored row.
		FileExplorerActivity.updateList(RecorderFunctions.refreshList(dataSource.getAllRegistros()));
		seekBar.setMax(0);
		seekBar.setProgress(0);
		menu.findItem(R.id.action_playRecItem).setVisible(true);
		seekDecibelHandler.removeCallbacks(runAmplitude);
		seekHandler.removeCallbacks(runSpace);
		status = Constants.STATUS_PREPARED;
		NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 matches the ongoing notification posted by showNotification.
		mNotificationManager.cancel(0);
	}

	private void makePhoto(){
		PackageManager packageManager = getActivity().getPackageManager();
		if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			// Named after the field, which after a stop holds the saved recording's name.
			File f = new File(Constants.PHOTOS_PATH, fileNameText.getText().toString() + Constants.PHOTO_EXT);
			if(!f.exists())
			{
				try {
					// Creates an empty file when none exists; a failure is only logged.
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    	Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			// The photo path is stored and the camera started only when some app handles the
			// capture intent.
			if(i.resolveActivity(packageManager) != null){
				register.setPhotoUrl(f.getPath());
				startActivityForResult(i, CAMERA_PIC_REQUEST);
			}
	    	Log.i("camera", "This device has camera!");
	    }
	    else {
	    	Log.i("camera", "This device has no camera!");
	    	RecorderFunctions.showMessage(getActivity(), getString(R.string.no_camera_checked));
	    }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    if(requestCode == CAMERA_PIC_REQUEST){
	    	if(getActivity().RESULT_OK == resultCode){
	    		// Persists the photo path stored in makePhoto.
	    		RegisterDataSource.updatePhotoUrlRegister(register);

				File f = new File(Constants.PHOTOS_PATH, fileNameText.getText().toString() + Constants.PHOTO_EXT);
				// Decodes the photo and scales it to a 40 by 40 thumbnail.
				Bitmap thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.getPath()), 40, 40);
				f = new File(Constants.THUMB_PATH, fileNameText.getText() + Constants.THUMB_EXT);
				
				// An older thumbnail of the same name is replaced.
				if(f.exists()){
					f.delete();
				}
				
				try {
					f.createNewFile();
					FileOutputStream fOut = new FileOutputStream(f);
					// PNG is lossless, so the quality value has no effect.
					thumbImage.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				register.setThumbUrl(f.getPath());
				RegisterDataSource.updateThumbUrlRegister(register);
				FileExplorerActivity.updateList(RecorderFunctions.refreshList(dataSource.getAllRegistros()));
	    	}
	    }
	}

	public boolean getEnablePlay(){
		return availablePlay;
	}
	
	private void fillPrefsObjects(SharedPreferences prefs){
		// Example: khz 16000 in mono gives " a 16000 Hz | " followed by the mono label.
		velocityView = " a " + prefs.getString("khz", "16000") + " Hz | ";
		if (prefs.getBoolean("mode", false) == true) {
			mode_channels = AudioFormat.CHANNEL_IN_STEREO;
			velocityView += getString(R.string.bit_channel_txt_stereo);
		} else {
			mode_channels = AudioFormat.CHANNEL_IN_MONO;
			velocityView += getString(R.string.bit_channel_txt_mono);
		}

		registerInfo.setText(MemoryStatus.formatSize(MemoryStatus.getAvailableExternalMemorySize()) + " " + velocityView);
		// Integer.valueOf throws NumberFormatException if the stored khz is not a decimal integer.
		khzPrefValue = Integer.valueOf(prefs.getString("khz", "16000"));

		// bits true or absent means 16-bit PCM, false means 8-bit.
		if (prefs.getBoolean("bits", true) == true) {
			bitPrefSelected = AudioFormat.ENCODING_PCM_16BIT;
		}
		else {
			bitPrefSelected = AudioFormat.ENCODING_PCM_8BIT;
		}

		origenPrefSelected = getOriginPref();
		// Since this runs on each preference change, any change resets the field to the stored
		// fileName preference.
		fileNameText.setText(prefs.getString("fileName", getString(R.string.file_name_label_default_txt)));
		if(prefs.getString("color", "Default").equals("Dark")){
			this.fontColor = Color.WHITE;
			rl.setBackgroundColor(Color.parseColor("#373435"));
			volumeMicIcon.setImageResource(R.drawable.volumen_mic_black);
		}
		else {
			this.fontColor = Color.BLACK;
			rl.setBackgroundColor(Color.parseColor("#d2d3d5"));
			volumeMicIcon.setImageResource(R.drawable.volumen_mic_white);
		}
		changeColors();
	}
	
	private void changeColors() {
		myChronometer.setTextColor(fontColor);
		fileNameText.setTextColor(fontColor);
		registerInfo.setTextColor(fontColor);
	}

	private int getOriginPref() {

		// An unknown audioSource value falls back to DEFAULT; a missing one counts as the MIC key.
		return prefs.getString("audioSource", Constants.MIC_KEY).equals(Constants.MIC_KEY) ? MediaRecorder.AudioSource.MIC
				: prefs.getString("audioSource", Constants.MIC_KEY).equals(Constants.VOICE_RECOGNITION_KEY) ? MediaRecorder.AudioSource.VOICE_RECOGNITION
						: prefs.getString("audioSource", Constants.MIC_KEY).equals(Constants.VOICE_COMUNICATION_KEY) ? MediaRecorder.AudioSource.VOICE_COMMUNICATION
								: MediaRecorder.AudioSource.DEFAULT;
	}
	
	private void startPcmRecording() {
		
		// Reused for the track, for each read in the worker and for the WAV copy.
		minBufferSize = AudioRecord.getMinBufferSize(khzPrefValue, mode_channels, bitPrefSelected);
		
		startAudioRecord();
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, khzPrefValue, AudioFormat.CHANNEL_OUT_STEREO, bitPrefSelected, minBufferSize, AudioTrack.MODE_STREAM);
		float result = (float) volumeBar.getProgress()/volumeBar.getMax();
		// Volume is bar progress over max, e.g. 10 of 20 gives 0.5 on both channels.
		audioTrack.setStereoVolume(result, result);
		audioTrack.play();
		isRecording = true;
		// Incremented before the thread starts, so the first segment uses index 1.
		pauseCount++;
		recordingThread = new Thread(new Runnable() {
			public void run() {
				// ar is read when the thread runs, giving it the recorder just started; stopping
				// that recorder makes its read fail and ends the loop.
				writeAudioDataToFile(minBufferSize, isRecording, ar);
			}
		}, "AudioRecorder Thread");
		recordingThread.start();
		
		status = Constants.STATUS_RECORDING;
	}

	private void stopPcmRecording(){

		if (null != ar){
			isRecording = !isRecording;
			// Stopping the recorder ends the worker's loop; the join below waits for its segment
			// to close before copyWaveFile reads the segments.
			stopAudioRecord();
			audioTrack.stop();
			audioTrack.release();
			status = Constants.STATUS_PREPARED;
			joinRecordingThread();
			recordingThread = null;

			// An edit of the field while recording does not rename the recording: the field is set
			// back to the name the row is saved under, which the WAV, photo and thumbnail follow.
			fileNameText.setText(fileName.substring(0, fileName.indexOf(".")));
			// The field holds the saved name here, so the WAV matches the row's name; temp
			// segments are deleted afterwards and the count reset for the next recording.
			RecorderPcmFunctions.copyWaveFile(khzPrefValue, minBufferSize, RECORDER_BPP, pauseCount, 
					RecorderPcmFunctions.getFilename(fileNameText.getText().toString(), Constants.RECORD_EXT), mode_channels);
			RecorderPcmFunctions.deleteTempFile(pauseCount);          
			pauseCount = 0;
		}
	}

	private void pausePcmRecording(){
		// Does nothing unless a recorder is running.
		if (null != ar && isRecording) {
			isRecording = !isRecording;
			stopAudioRecord();
			audioTrack.stop();
			audioTrack.release();
			status = Constants.STATUS_PAUSE;
			joinRecordingThread();
			recordingThread = null;	
		}
	}
	
	private void resumePcmRecording(){

		myChronometer.setBase(SystemClock.elapsedRealtime() + ellapsedTime);
		myChronometer.start();
		// Rechecks the name against the database and sets the recording icons; the row is saved
		// only at stop, so an unchanged name stays the same.
		prepareRecProcess();
		
		startAudioRecord();
		// Reuses minBufferSize from startPcmRecording instead of recomputing it.
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, khzPrefValue, AudioFormat.CHANNEL_OUT_STEREO, bitPrefSelected, minBufferSize, AudioTrack.MODE_STREAM);
		float result = (float) volumeBar.getProgress()/volumeBar.getMax();
		audioTrack.setStereoVolume(result, result);
		audioTrack.play();
		isRecording = true;
		// Each resume opens a new segment index, e.g. one pause makes the count 2.
		pauseCount++;
		recordingThread = new Thread(new Runnable() {
			public void run() {
				writeAudioDataToFile(minBufferSize, isRecording, ar);
			}
		}, "AudioRecorder Thread");
		recordingThread.start();
		
		status = Constants.STATUS_RECORDING;
	}

	int times = 0;
	public void writeAudioDataToFile(int minBufferSize, boolean recording, AudioRecord audioRecord) {
		final byte data[] = new byte[minBufferSize];
		// Segment file for the current pauseCount.
		String filename = RecorderFunctions.getTempFilename(pauseCount);
		FileOutputStream os = null;

		try {
			os = new FileOutputStream(filename);
		} 
		catch (FileNotFoundException e){
			e.printStackTrace();
		}

		int read = 0;
		if(null != os){
			// recording is the value copied at thread start, so the loop ends through the break
			// below once the recorder is stopped.
			while(recording){
				read = audioRecord.read(data, 0, minBufferSize);

				if(AudioRecord.ERROR_INVALID_OPERATION != read){
					try {
						// Only the bytes actually read are written.
						byte[] tmpBuf = new byte[read];
						System.arraycopy(data, 0, tmpBuf, 0, read);
						os.write(tmpBuf);
						if(read >= 0) {
						    // compute the average over all read samples
						    int sum=0;
						    // Level is the mean absolute byte plus the bar offset: bytes 10, -20,
						    // 30, -40 sum to 100, mean 25, and with the bar at 10 give 35; integer
						    // division drops the fraction before Math.round.
						    for(int i=0;i<read;i++) sum+=Math.abs(data[i]);
						    if(read > 0) {
						    	resultDb = Math.round(sum / read) + volumeDbValue;
						    }
						    seekBar.setProgress(resultDb);
						}
					}
					catch (IOException e){
						e.printStackTrace();
					}
				}
				else {
					// the recorder has been stopped and released
					break;
				}
			}
			try {
				// Runs before the join in pause or stop returns, so the segment is closed when
				// they continue.
				os.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopAudioRecord(){

		ar.stop();
		ar.release();
		// Nulled so stopPcmRecording and pausePcmRecording skip when no recorder is running.
		ar = null;
	}

	/**
	 * Waits until the recording thread has written the last buffer it read and closed its segment.
	 */
	private void joinRecordingThread() {
		try {
			recordingThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void startAudioRecord(){

		// Uses the source, rate, channels and encoding read in fillPrefsObjects.
		ar = new AudioRecord(origenPrefSelected, khzPrefValue, mode_channels, bitPrefSelected, minBufferSize);
		ar.startRecording();
	}
	
	Runnable runSpace = new Runnable() {
		public void run() {
			registerInfo.setText(MemoryStatus.formatSize(MemoryStatus.getAvailableExternalMemorySize()) + " " + velocityView);
			// Reposts itself every 5 s until stop removes it.
			seekHandler.postDelayed(runSpace, 5000);
		}
	};
	
	Runnable runAmplitude = new Runnable() {
		public void run() {
			seekBar.setProgress(resultDb);
			// Reposts itself every 200 ms until stop removes it.
			seekDecibelHandler.postDelayed(runAmplitude, 200);
		}
	};

	private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			fillPrefsObjects(prefs);
		}
	}

	private void setAlarm(String fileNameAlarm) {

		try {
			// Any exception, such as no app handling the intent, shows the no-calendar message.
			startActivityForResult(RecorderFunctions.getAlarmIntent(getActivity(), fileNameAlarm, getString(R.string.calendar_menu_option)), CALENDAR_REQUEST);
		}
		catch (Exception e){
			RecorderFunctions.showMessage(getActivity(), getString(R.string.no_calendar_checked));
		}
	}

	@SuppressWarnings("deprecation")
	private void handleOptionalButtons(boolean enable){

		buttonPhoto.setEnabled(enable);
		buttonShare.setEnabled(enable);
		buttonAlarm.setEnabled(enable);
	}

	public void showNotification() {
		NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

		// Set the icon, scrolling text and timestamp
		int icon = R.drawable.icono_white;
		CharSequence tickerText = null;
		long when = System.currentTimeMillis();

		// The PendingIntent to launch our activity if the user selects this notification
		CharSequence contentTitle = fileNameText.getText().toString();
		CharSequence contentText = getString(R.string.notification_notification_recording);
		Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Request code 0 and no flags; tapping brings MainActivity to the front.
		PendingIntent contentIntent = PendingIntent.getActivity(getActivity().getApplicationContext(), 0, notificationIntent, 0);

		// the next two lines initialize the Notification, using the configurations above
		Notification notification = new Notification(icon, tickerText, when);
		notification.setLatestEventInfo(getActivity().getApplicationContext(), contentTitle, contentText, contentIntent);
		notification.contentIntent = contentIntent;
		// Ongoing flag keeps the notification until stop cancels id 0.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// Pass the Notification to the NotificationManager:
		mNotificationManager.notify(0, notification);
	}

	public PendingIntent getPendingIntent() {

		Intent intent = new Intent(getActivity(), MainActivity.class);
		return PendingIntent.getActivity(getActivity(), 0, intent, 0);
	}

	private class volumenDbListener implements SeekBar.OnSeekBarChangeListener {

		@SuppressLint("NewApi")
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(audioTrack != null)   {
				// Progress over max sets the track volume, e.g. 15 of 20 gives 0.75; the track is
				// null before the first recording.
				float result = (float) seekBar.getProgress()/seekBar.getMax();
				audioTrack.setStereoVolume(result, result);
			}
			volumeDbValue = progress;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(audioTrack != null)   {
				float result = (float) seekBar.getProgress()/seekBar.getMax();
				audioTrack.setStereoVolume(result, result);
			}
			// Sets the same offset as onProgressChanged, from the bar's final position.
			volumeDbValue = seekBar.getProgress();
		}
	}
}
