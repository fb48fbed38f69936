/*
 * Lists stored voice recordings from a database and plays them through one shared static
 * MediaPlayer, with a small player under the list and a full-screen player in a dialog. It also
 * offers actions on selected entries: share, zip, attach a camera photo, add a calendar reminder,
 * rename, delete, and filter to important entries. Playback state lives in static fields: player,
 * register, fileName, pos for next/prev stepping, selected and currentPosition for a queue of
 * selected entries, and prog for progress in milliseconds. play() builds the player and starts the
 * 50 ms refresh loop, and the completion handler calls nextSong to continue a queue. onCreate must
 * run before onCreateView, because it opens the data source and builds the dialog whose views
 * getInitPlayer binds.
 */
package com.zendaro.sw_voice_pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendaro.sw_voice_pro.entity.Register;
import com.zendaro.sw_voice_pro.persistence.RegisterDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileExplorerActivity extends ListFragment implements View.OnClickListener {

    /**
     * Request code for the camera capture started in makePhoto; onActivityResult checks for it.
     */
    private static final int CAMERA_PIC_REQUEST = 1111;
    /**
     * Request code passed with the calendar intent in setAlarm; onActivityResult branches only on
     * CAMERA_PIC_REQUEST.
     */
    private static final int CALENDAR_REQUEST = 1112;
    public static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Static and assigned in onCreateView, so the static play method and the run loop can only use
     * it after a view has been created.
     */
    private static SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
     * referenced nowhere else could be collected and stop firing.
     */
    private PreferenceChangeListener mPreferenceListener = null;

    /**
     * Static so that the static play, nextSong and updateList can reach the list contents.
     */
    static VoiceAdapter myAdapter;
    /**
     * Name of the current file, extension included. It stays null until a file is chosen, and
     * playButtonsAction uses that null to fall back to the first row.
     */
    private static String fileName = null;
    Menu menu;
    boolean stateMenu = false;
    RegisterDataSource dataSource;
    boolean pause = false;
    /**
     * Null before the first play, after a track completes, and after a failed prepare;
     * playButtonsAction reads null as "start a new play()".
     */
    static MediaPlayer player = null;
    /**
     * True while the list shows only important entries. It decides which filter menu item is
     * visible and which query deleteRegister reloads from.
     */
    static boolean filtered;

    static ImageView play_button;
    static ImageView bigPlay_button;
    static ImageView imageLargeView;

    static ImageView mediaNext;
    static ImageView mediaPrev;
    static ImageView bigMedia_next;
    static ImageView bigMedia_prev;

    static private Handler fileHandler = new Handler();
    /**
     * Index into selected, not into the list, marking the queued entry now playing; single plays
     * reset it to 0.
     */
    static int currentPosition = 0;
    /**
     * Player position in milliseconds captured when playButtonsAction pauses.
     */
    static int cp = 0;
    /**
     * Adapter row of the current file; mediaNextActions and mediaPrevActions step from it.
     */
    static int pos = 0;
    static SeekBar seek_bar;
    /**
     * Playback progress in milliseconds, shared by both seek bars, whose max is the track
     * duration. run adds 50 per tick while playing, play and completion reset it to 0, and user
     * seeks set it directly.
     */
    static int prog = 0;
    static SeekBar seekBigBar;

    /**
     * Entry currently played or acted on, shared by play, the menu actions, the camera result and
     * renaming.
     */
    static Register register;
    static ArrayList<Register> regList;
    /**
     * Snapshot of the adapter's selected positions taken by a selection action; its keys are
     * adapter rows. Null means no play queue is active.
     */
    static SparseBooleanArray selected = null;

    static TextView checkMedia;
    static TextView closeWindow;
    static TextView textLargeView;
    static TextView filePlay;
    static TextView myPath;
    static TextView fileNameBigPlayerView;
    static TextView chronoBigPlayer;
    static Chronometer chronoTimePlay;
    static ImageView thumbMedia;
    int fontColor = Color.BLACK;

    // Refreshes the play/pause icons, the chronometer and the seek bars every 50 ms
    static Runnable run = new Runnable() {
        @Override
        public void run() {
            // prog grows by the nominal 50 ms delay instead of reading the player position, so it
            // only follows the player as closely as the handler keeps time. While paused the loop
            // keeps running but prog stays put and the icon shows play. run needs a non-null
            // player; the completion handler removes the callback before nulling it.
            if (player.isPlaying()) {
                prog = prog + 50;
                if(prefs.getString("color","Default").equals("Dark")) {
                    play_button.setImageResource(R.drawable.media_pause);
                    bigPlay_button.setImageResource(R.drawable.media_pause);
                }else{
                    play_button.setImageResource(R.drawable.media_pause_white);
                    bigPlay_button.setImageResource(R.drawable.media_pause_white);
                }
                // The chronometer is started or stopped here on each tick, so a pause in
                // playButtonsAction stops the clock within one tick.
                chronoTimePlay.start();
            } else {
                if(prefs.getString("color","Default").equals("Dark")) {
                    play_button.setImageResource(R.drawable.media_play);
                    bigPlay_button.setImageResource(R.drawable.media_play);
                }else{
                    play_button.setImageResource(R.drawable.media_play_white);
                    bigPlay_button.setImageResource(R.drawable.media_play_white);
                }
                chronoTimePlay.stop();
            }
            seek_bar.setProgress(prog);
            seekBigBar.setProgress(prog);
            filePlay.setText(register.getName());
            // Reposts itself, so the loop runs until play, completion or onDestroy removes it.
            // play removes the callback before posting, so only one copy is pending.
            fileHandler.postDelayed(run, 50);
        }
    };



    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public FileExplorerActivity() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Lets a long press on a row open the menu built in onCreateContextMenu. getListView works
        // here because onCreateView has already returned the layout.
        registerForContextMenu(getListView());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened for the fragment's lifetime and closed in onDestroy; onCreateView queries it, so
        // it must exist first.
        dataSource = new RegisterDataSource(getActivity());
        dataSource.open();

        // Built once per fragment creation and stored in the static dialog field. requestFeature
        // must come before setContentView, because window features can't be requested after
        // content is added.
        dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.complete_player_activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is static, so the loop would keep posting to old views unless removed here.
        // The player itself is not released by this method.
        fileHandler.removeCallbacks(run);
        dataSource.close();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        inflater.inflate(R.menu.action_bar_menu, this.menu);
        stateMenu = myAdapter.getMenu(this.menu);

        // The visible filter item offers the opposite of the current state: while filtered, only
        // the item that returns to the full list shows.
        if (filtered) {
            this.menu.findItem(R.id.filterNormal).setVisible(true);
            this.menu.findItem(R.id.filterImportant).setVisible(false);
        } else {
            this.menu.findItem(R.id.filterNormal).setVisible(false);
            this.menu.findItem(R.id.filterImportant).setVisible(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.menu = menu;

        // Actions for any selection need at least one selected row, and single-entry actions need
        // exactly one. With nothing selected this method hides nothing; visibility stays as the
        // XML or the filter handlers last set it.
        if (myAdapter.getSelectedCount() > 0) {
            this.menu.findItem(R.id.action_deleteItem).setVisible(true);
            this.menu.findItem(R.id.action_shareItem).setVisible(true);
            this.menu.findItem(R.id.action_playItem).setVisible(true);
            if (myAdapter.getSelectedCount() == 1) {
                this.menu.findItem(R.id.action_alarmItem).setVisible(true);
                this.menu.findItem(R.id.action_editItem).setVisible(true);
                this.menu.findItem(R.id.action_makePhoto).setVisible(true);
                this.menu.findItem(R.id.action_shareZipItem).setVisible(true);

            } else {
                this.menu.findItem(R.id.action_editItem).setVisible(false);
                this.menu.findItem(R.id.action_alarmItem).setVisible(false);
                this.menu.findItem(R.id.action_makePhoto).setVisible(false);
                this.menu.findItem(R.id.action_shareZipItem).setVisible(false);
            }
        }
    }

    private RelativeLayout rl;
    private RelativeLayout rl3;
    private RelativeLayout rl4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assigned to the static field that play and run read.
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        mPreferenceListener = new PreferenceChangeListener();
        prefs.registerOnSharedPreferenceChangeListener(mPreferenceListener);

        View rootView = inflater.inflate(
                R.layout.file_explorer_activity, null);

        // menu is still null on the first pass, because setHasOptionsMenu is called only at the
        // end of this method.
        regList = dataSource.getAllRegistros();
        myAdapter = new VoiceAdapter(getActivity(), R.layout.register_info,
                regList, menu, dataSource, prefs);
        setListAdapter(myAdapter);

        // getInit binds the inline player and getInitPlayer binds the dialog player.
        // fillPrefsObjects colours views from both, including rl, rl3 and rl4, so it must run
        // after both.
        try {
            getInit(rootView);
            getInitPlayer();
            fillPrefsObjects(prefs);
            // Drags on the inline bar move playback and keep the dialog bar in step.
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags while playing move the player; after a track has ended there is
                    // no player. The setProgress calls from run arrive with fromUser false, so they
                    // do not trigger seeks.
                    if (fromUser && player != null && player.isPlaying()) {
                        prog = progress;
                        // Sets the base so the chronometer shows prog as elapsed time. Example: a
                        // drag to 30000 puts the base 30 s in the past, so the clock reads 00:30.
                        chronoTimePlay.setBase(SystemClock.elapsedRealtime() - prog);
                        player.seekTo(prog);
                        seek_bar.setProgress(prog);
                        seekBigBar.setProgress(prog);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Same handling for the dialog's bar, which mirrors the inline one.
            seekBigBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && player != null && player.isPlaying()) {
                        prog = progress;
                        chronoTimePlay.setBase(SystemClock.elapsedRealtime() - prog);
                        player.seekTo(prog);
                        seek_bar.setProgress(prog);
                        seekBigBar.setProgress(prog);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Binds the inline player views, applies the thin font, and routes their clicks to onClick.
     */
    public void getInit(View rootView) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {

        rl = (RelativeLayout) rootView.findViewById(R.id.relativeLayout2);
        seek_bar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        play_button = (ImageView) rootView.findViewById(R.id.play_button);

        thumbMedia = (ImageView) rootView.findViewById(R.id.thumbMedia);
        checkMedia = (TextView) rootView.findViewById(R.id.checkMedia);
        RobotoFontHelper.applyTextViewThinFont(getActivity(), checkMedia);

        filePlay = (TextView) rootView.findViewById(R.id.filePlay);
        RobotoFontHelper.applyTextViewThinFont(getActivity(), filePlay);

        mediaNext = (ImageView) rootView.findViewById(R.id.mediaNext);
        mediaPrev = (ImageView) rootView.findViewById(R.id.mediaPrev);

        chronoTimePlay = (Chronometer) rootView.findViewById(R.id.playTime);
        RobotoFontHelper.applyTextViewThinFont(getActivity(), chronoTimePlay);
        chronoTimePlay.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // Chronometer text is MM:SS (5 characters) or H:MM:SS (7 characters), and both are
                // padded to HH:MM:SS. Example: "01:23" becomes "00:01:23" and "1:02:03" becomes
                // "01:02:03". The chronometer rewrites its text on the next tick, so the padding
                // is reapplied every second.
                CharSequence text = cArg.getText();
                if (text.length() == 5) {
                    cArg.setText("00:" + text);
                } else if (text.length() == 7) {
                    cArg.setText("0" + text);
                }

                // text was read before padding, so the dialog shows the unpadded form.
                chronoBigPlayer.setText(text);
            }
        });

        play_button.setOnClickListener(this);
        mediaNext.setOnClickListener(this);
        mediaPrev.setOnClickListener(this);
        checkMedia.setOnClickListener(this);
        thumbMedia.setOnClickListener(this);
    }

    /**
     * Static so the static methods and all click handlers share the one dialog created in
     * onCreate.
     */
    static Dialog dialog = null;

    /**
     * Binds the dialog player's views; dialog must already have its content view, which onCreate
     * sets.
     */
    public void getInitPlayer() {
        rl3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
        rl4 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout4);

        imageLargeView = (ImageView) dialog.findViewById(R.id.imageLargeView);
        textLargeView = (TextView) dialog.findViewById(R.id.textLargeView);
        fileNameBigPlayerView = (TextView) dialog.findViewById(R.id.fileNameBigPlayerView);
        RobotoFontHelper.applyTextViewRegularFont(getActivity(), fileNameBigPlayerView);
        chronoBigPlayer = (TextView) dialog.findViewById(R.id.chronometer1);
        RobotoFontHelper.applyTextViewRegularFont(getActivity(), chronoBigPlayer);

        seekBigBar = (SeekBar) dialog.findViewById(R.id.seekBigBar);
        bigPlay_button = (ImageView) dialog.findViewById(R.id.bigPlay_button);
        bigMedia_next = (ImageView) dialog.findViewById(R.id.bigMedia_next);
        closeWindow = (TextView) dialog.findViewById(R.id.closeWindow);
        RobotoFontHelper.applyTextViewRegularFont(getActivity(), closeWindow);
        bigMedia_prev = (ImageView) dialog.findViewById(R.id.bigMedia_prev);

        bigPlay_button.setOnClickListener(this);
        bigMedia_next.setOnClickListener(this);
        closeWindow.setOnClickListener(this);
        bigMedia_prev.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Inline and dialog controls share the same handlers. checkMedia (the letter tile) and
        // thumbMedia (the photo) both open the dialog, and manageVisibility shows only one of them
        // at a time.
        switch (v.getId()) {
            case R.id.play_button:
                playButtonsAction();
                break;
            case R.id.mediaNext:
                mediaNextActions();
                break;
            case R.id.mediaPrev:
                mediaPrevActions();
                break;


            case R.id.checkMedia:
                dialog.show();
                break;
            case R.id.thumbMedia:
                dialog.show();
                break;

            case R.id.closeWindow:
                dialog.dismiss();
                break;
            case R.id.bigMedia_next:
                mediaNextActions();
                break;
            case R.id.bigPlay_button:
                playButtonsAction();
                break;
            case R.id.bigMedia_prev:
                mediaPrevActions();
                break;
            default:
                break;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Clearing selected ends any multi-selection queue, so nextSong stops after this file, and
        // the selection actions read the selection from its first row again.
        selected = null;
        currentPosition = 0;
        // Records the tapped row so next/prev step from it.
        pos = position;
        register = myAdapter.getItem(position);
        fileName = register.getName();

        manageVisibility(register);
        play(fileName);
    }

    /**
     * Static entry point into the shared adapter, used after the camera result.
     */
    public static void updateList(ArrayList<Register> adapter) {
        myAdapter.addAll(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids that no case handles.
        ArrayList<Uri> zipUris = null;
        switch (item.getItemId()) {
            case R.id.action_playItem:
                // The selection snapshot becomes the play queue. currentPosition is 0 after a tap
                // or context play, so playback starts at the lowest selected row; if a queue is
                // still running it resumes at that queue index. Example: rows 2, 5 and 7 selected
                // play 2, then 5, then 7 through nextSong, and the queue is then cleared.
                selected = myAdapter.getSelectedIds();
                register = myAdapter.getItem(selected.keyAt(currentPosition));
                fileName = register.getName();

                manageVisibility(register);
                play(fileName);
                break;
            case R.id.action_makePhoto:
                // The menu shows this item only for a single selection; makePhoto reads fileName
                // and register set here.
                selected = myAdapter.getSelectedIds();
                register = myAdapter.getItem(selected.keyAt(currentPosition));
                fileName = register.getName();
                makePhoto();
                break;
            case R.id.sharePhoto:
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                boolean hasPhoto = false;
                for (int i = 0; i < myAdapter.getSelectedIds().size(); i++) {
                    Register reg = myAdapter.getItem(myAdapter.getSelectedIds().keyAt(i));
                    if (reg.getPhotoUrl() != null) {
                        hasPhoto = true;
                        imageUris.add(Uri.parse("file://" + Constants.PHOTOS_PATH + reg.getName().substring(0, reg.getName().indexOf(".")) + Constants.PHOTO_EXT));
                    }
                }

                if (hasPhoto) {
                    shareImage(imageUris);
                } else {
                    // None of the selected entries has a photo.
                    RecorderFunctions.showMessage(getActivity(), getString(R.string.no_photo));
                }
                break;
            case R.id.shareAudio:
                // One file URI per selected entry under REGISTERS_PATH.
                ArrayList<Uri> soundUris = new ArrayList<Uri>();
                for (int i = 0; i < myAdapter.getSelectedIds().size(); i++) {
                    soundUris.add(Uri.parse("file://" + Constants.REGISTERS_PATH + "/" + myAdapter.getItem(myAdapter.getSelectedIds().keyAt(i)).getName()));
                }

                shareAudio(soundUris);
                break;
            // The zip holds the audio file and, when set, the stored photo path, and it is shared
            // only if Compress.zip reports success.
            case R.id.action_shareZipItem:
                RecorderFunctions.showMessage(getActivity(), getString(R.string.zipping));
                zipUris = new ArrayList<Uri>();
                boolean result = false;
                ArrayList<String> listFiles = new ArrayList<String>();
                String _zipFile = Constants.APP_PATH + "/";
                File zipTemp = new File(_zipFile);
                if (zipTemp.exists()) {
                    zipTemp.delete();
                }
                for (int i = 0; i < myAdapter.getSelectedIds().size(); i++) {
                    Register reg = myAdapter.getItem(myAdapter.getSelectedIds().keyAt(i));

                    // With the single selection this item requires, "memo.wav" gives the archive
                    // path APP_PATH + "/memo.zip".
                    _zipFile += reg.getName().substring(0, reg.getName().indexOf(".")).concat(".zip");
                    listFiles.add(Constants.REGISTERS_PATH + "/" + reg.getName());
                    if (reg.getPhotoUrl() != null) {
                        listFiles.add(reg.getPhotoUrl());
                    }
                }
                // Compress.zip takes an array, so the list is copied into one.
                String[] _files = new String[listFiles.size()];
                for (int i = 0; i < listFiles.size(); i++) {
                    _files[i] = listFiles.get(i);
                }

                result = Compress.zip(_files, _zipFile);
                if (result) {
                    zipUris.add(Uri.parse("file://" + _zipFile));
                    shareZip(zipUris);
                }
                break;

            case R.id.action_alarmItem:
                // Single-entry action; setAlarm gets the selected file name.
                selected = myAdapter.getSelectedIds();
                register = myAdapter.getItem(selected.keyAt(currentPosition));
                fileName = register.getName();
                setAlarm(fileName);
                break;
            case R.id.action_editItem:
                // Single-entry action; editFileName reads register.
                selected = myAdapter.getSelectedIds();
                register = myAdapter.getItem(selected.keyAt(currentPosition));
                editFileName();
                break;
            case R.id.action_deleteItem:
                // The selected entries are captured first, because removeSelection runs right
                // away: show() in deleteRegister returns before the user answers.
                ArrayList<Register> list = new ArrayList<Register>();
                for (int i = 0; i < myAdapter.getSelectedIds().size(); i++) {
                    Register reg = myAdapter.getItem(myAdapter.getSelectedIds().keyAt(i));
                    list.add(reg);
                }

                deleteRegister(list);
                myAdapter.removeSelection();
                break;
            case R.id.upgrate:
                // Tries the store app's market scheme first and falls back to the web page when no
                // activity handles it.
                final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                break;
            // Switches the list to important entries and clears the selection, so every selection
            // action is hidden.
            case R.id.filterImportant:
                menu.findItem(R.id.filterNormal).setVisible(true);
                menu.findItem(R.id.filterImportant).setVisible(false);
                myAdapter.addAll(dataSource.getAllImportantRegisters());
                myAdapter.removeSelection();
                filtered = true;
                menu.findItem(R.id.action_deleteItem).setVisible(false);
                menu.findItem(R.id.action_shareItem).setVisible(false);
                menu.findItem(R.id.action_playItem).setVisible(false);
                menu.findItem(R.id.action_alarmItem).setVisible(false);
                menu.findItem(R.id.action_editItem).setVisible(false);
                menu.findItem(R.id.action_makePhoto).setVisible(false);
                menu.findItem(R.id.action_shareZipItem).setVisible(false);
                break;
            case R.id.filterNormal:
                menu.findItem(R.id.filterNormal).setVisible(false);
                menu.findItem(R.id.filterImportant).setVisible(true);
                // Restores the full list; the selection is cleared and its actions hidden as in
                // the important filter.
                myAdapter.addAll(dataSource.getAllRegistros());
                myAdapter.removeSelection();
                filtered = false;
                menu.findItem(R.id.action_deleteItem).setVisible(false);
                menu.findItem(R.id.action_shareItem).setVisible(false);
                menu.findItem(R.id.action_playItem).setVisible(false);
                menu.findItem(R.id.action_alarmItem).setVisible(false);
                menu.findItem(R.id.action_editItem).setVisible(false);
                menu.findItem(R.id.action_makePhoto).setVisible(false);
                menu.findItem(R.id.action_shareZipItem).setVisible(false);
                break;
            case R.id.action_playRecItem:
                // Looks up the name RecActivity reports plus RECORD_EXT. If no such record exists,
                // the item hides itself and RecActivity is told through setAvailablePlay.
                if (RegisterDataSource.findByFileName(RecActivity.getFileNameText() + Constants.RECORD_EXT)) {
                    register = RegisterDataSource.getRegisterByFileName(RecActivity.getFileNameText() + Constants.RECORD_EXT);
                    fileName = register.getName();
                    manageVisibility(register);
                    play(fileName);
                } else {
                    RecorderFunctions.showMessage(getActivity(), getString(R.string.no_file_checked));
                    menu.findItem(R.id.action_playRecItem).setVisible(false);
                    RecActivity.setAvailablePlay();
                }

                break;
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // info.position is the adapter row that was long-pressed. register and fileName are set
        // here so every context action works on that entry.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        register = myAdapter.getItem(info.position);
        fileName = register.getName();
        menu.setHeaderTitle(fileName);

        // All items share order 0, so they appear in the order they are added.
        menu.add(Menu.NONE, R.id.context_reproducir, 0, getString(R.string.play_menu_option));
        menu.add(Menu.NONE, R.id.context_enviar, 0, getString(R.string.send_menu_option));
        menu.add(Menu.NONE, R.id.context_editar, 0, getString(R.string.edit_menu_option));
        menu.add(Menu.NONE, R.id.context_borrar, 0, getString(R.string.delete_menu_option));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean answer = false;
        switch (item.getItemId()) {
            case R.id.context_reproducir:
                // Clears any queue like a row tap and reloads the entry from the database by name.
                // pos is not changed, so next/prev still step from the last row set.
                selected = null;
                currentPosition = 0;
                register = RegisterDataSource.getRegisterByFileName(fileName);
                fileName = register.getName();
                manageVisibility(register);
                play(register.getName());
                answer = true;
                break;
            case R.id.context_editar:
                // Works on register, set when the context menu opened.
                editFileName();
                answer = true;
                break;
            case R.id.context_enviar:
                shareIt();
                answer = true;
                break;
            case R.id.context_borrar:
                ArrayList<Register> list = new ArrayList<Register>();
                // The entry is fetched fresh by name and wrapped in a list so the same
                // confirmation path as multi-delete is used.
                list.add(RegisterDataSource.getRegisterByFileName(fileName));
                deleteRegister(list);
                myAdapter.removeSelection();
                answer = true;
                break;
            default:
                // Unknown ids go to the superclass, which decides the return value.
                answer = super.onContextItemSelected(item);
                break;
        }
        return answer;
    }

    /**
     * Starts playback of a file under REGISTERS_PATH. Any previous loop is cancelled and prog
     * reset first, and a playing player is stopped and released before being replaced. prepare()
     * is synchronous, so the duration is available right after it returns. A file that can't be
     * prepared is not played, and leaves no player.
     */
    public static void play(String fn) {
        boolean prepared = false;
        try {
            // Removing the pending refresh first keeps a second loop from running alongside the
            // new one.
            fileHandler.removeCallbacks(run);
            prog = 0;
            filePlay.setText(fn);
            if(prefs.getString("color","Default").equals("Dark")) {
                play_button.setImageResource(R.drawable.media_pause);
                bigPlay_button.setImageResource(R.drawable.media_pause);
            }else{
                play_button.setImageResource(R.drawable.media_pause_white);
                bigPlay_button.setImageResource(R.drawable.media_pause_white);
            }

            // A playing player is stopped first; any existing player is then released, since a
            // MediaPlayer holds native resources until release.
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            if (player != null) {
                player.release();
            }

            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(Constants.REGISTERS_PATH + "/" + fn);
            player.prepare();
            prepared = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The instance created in this call is released and nulled, so a later play-button press
        // retries through play().
        if (!prepared) {
            player.release();
            player = null;
            return;
        }

        // Bar max is the duration in milliseconds, matching prog and seekTo. Example: a 90 s file
        // gives max 90000, which run reaches after about 1800 ticks.
        seek_bar.setProgress(0);
        seekBigBar.setProgress(0);
        seek_bar.setMax(player.getDuration());
        seekBigBar.setMax(player.getDuration());
        fileHandler.postDelayed(run, 50);
        chronoTimePlay.start();
        // Base at now makes the clock start from zero, which the tick listener shows as 00:00:00.
        chronoTimePlay.setBase(SystemClock.elapsedRealtime());
        player.start();

        // On completion the UI loop is cancelled before player is released and nulled, so run never
        // calls isPlaying on null. A null player makes the play button start a fresh play(), and
        // nextSong may then continue a multi-selection queue.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                fileHandler.removeCallbacks(run);
                prog = 0;
                seek_bar.setProgress(seek_bar.getMax());
                seekBigBar.setProgress(seekBigBar.getMax());
                chronoTimePlay.stop();
                if(prefs.getString("color","Default").equals("Dark")) {
                    play_button.setImageResource(R.drawable.media_play);
                    bigPlay_button.setImageResource(R.drawable.media_play);
                }else{
                    bigPlay_button.setImageResource(R.drawable.media_play_white);
                    play_button.setImageResource(R.drawable.media_play_white);
                }
                mp.release();
                player = null;

                nextSong();
            }
        });
    }

    private static void nextSong() {
        // Continues only a queue started by a selection action. Example: with 3 selected,
        // completion at index 0 or 1 plays the next one, and completion at index 2 resets
        // currentPosition and clears selected.
        if (selected != null) {
            if (currentPosition < selected.size() - 1) {
                currentPosition++;
                register = myAdapter.getItem(selected.keyAt(currentPosition));

                manageVisibility(register);
                play(register.getName());
            } else {
                currentPosition = 0;
                selected = null;
            }
        }
    }

    private void shareIt() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("audio/*");
        String shareBody = getString(R.string.app_title_name) + " - Audio";
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_title_name) + " - Audio: " + fileName);
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Constants.REGISTERS_PATH + "/" + fileName));
        startActivity(Intent.createChooser(i, getString(R.string.share_title)));
    }

    /**
     * Nothing is removed until the user confirms; the message shows how many entries are affected.
     * Each entry's database row goes first, then its audio, and its photo and thumbnail only when
     * their URLs are set. Finally the list is reloaded, marked rows only while that filter is on.
     */
    public void deleteRegister(final ArrayList<Register> registerList) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.delete_title_menu_option))
                .setMessage(getString(R.string.delete_confirmation) + registerList.size() + " registro/s?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                for (Register r : registerList) {
                                    // Each entry is removed by its name, in this order: database
                                    // row, audio file, photo, thumbnail.
                                    RegisterDataSource.borrarNota(r.getName());
                                    RecorderFunctions.deleteRegisterFile(r.getName());
                                    if (r.getPhotoUrl() != null) {
                                        RecorderFunctions.deletePhotoFile(r.getName());
                                    }
                                    if (r.getThumbUrl() != null) {
                                        RecorderFunctions.deleteThumbFile(r.getName());
                                    }
                                }

                                // Reloads from the query matching the active filter.
                                myAdapter.addAll(filtered ? dataSource.getAllImportantRegisters() : dataSource.getAllRegistros());
                                Log.i("ContextMenu", "Item 1b was chosen");
                            }
                        }
                )
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Three cases: no rows shows a message; no file chosen yet falls back to row 0; then an
     * existing player toggles pause and resume, while a null player starts play() for fileName.
     */
    private void playButtonsAction() {
        if (myAdapter.getRegisters().size() == 0) {
            RecorderFunctions.showMessage(getActivity(), getString(R.string.no_files_to_play));
        } else {
            if (fileName == null) {
                register = myAdapter.getItem(0);
                pos = 0;
                fileName = register.getName();
            }

            if (player != null) {
                if (player.isPlaying()) {
                    // Stores base minus now, the negative of the elapsed time. Example: a base 10
                    // s ago gives -10000. The chronometer is not stopped here; run stops it on its
                    // next tick once isPlaying is false.
                    ellapsedTime = chronoTimePlay.getBase() - SystemClock.elapsedRealtime();

                    cp = player.getCurrentPosition();
                    player.pause();
                } else {
                    // Puts the base back by the stored offset: now + (-10000) resumes the clock at
                    // 00:10.
                    chronoTimePlay.setBase(SystemClock.elapsedRealtime() + ellapsedTime);
                    // prog is resynced from the player so the seek bars continue from the real
                    // position.
                    prog = player.getCurrentPosition();
                    player.seekTo(prog);
                    player.start();
                }
            } else {
                manageVisibility(register);
                play(fileName);
            }
        }
    }

    /**
     * Chronometer offset saved at pause; zero or negative, and read on resume.
     */
    long ellapsedTime = 0;

    /**
     * Steps forward with wrap-around: with 4 rows, pos 3 goes to 0. A single row replays row 0.
     */
    private void mediaNextActions() {
        if (myAdapter.getRegisters().size() == 0) {
            RecorderFunctions.showMessage(getActivity(), getString(R.string.no_files_to_play));
        } else if (myAdapter.getRegisters().size() == 1) {
            register = myAdapter.getItem(0);
            pos = 0;
            fileName = register.getName();
            manageVisibility(register);
            play(fileName);
        } else {
            if (pos < myAdapter.getRegisters().size() - 1) {
                pos++;
            } else {
                pos = 0;
            }
            register = myAdapter.getItem(pos);
            fileName = register.getName();
            manageVisibility(register);
            play(fileName);
        }
    }

    /**
     * Steps back without wrapping: at pos 0 the first row is replayed. A single row also replays
     * row 0.
     */
    private void mediaPrevActions() {
        if (myAdapter.getRegisters().size() == 0) {
            RecorderFunctions.showMessage(getActivity(), getString(R.string.no_files_to_play));
        } else if (myAdapter.getRegisters().size() == 1) {
            register = myAdapter.getItem(0);
            pos = 0;
            fileName = register.getName();
            manageVisibility(register);
            play(fileName);
        } else {
            if (pos > 0) {
                pos--;
            } else {
                pos = 0;
            }
            register = myAdapter.getItem(pos);
            fileName = register.getName();
            manageVisibility(register);
            play(fileName);
        }
    }

    /**
     * Shows the photo thumbnail and large photo when the entry has a photo URL, and otherwise a
     * letter tile coloured from the name's first character. Both photos are rotated 90 degrees.
     */
    private static void manageVisibility(Register register) {
        Bitmap bmp;
        if (register.getPhotoUrl() != null) {
            checkMedia.setVisibility(View.INVISIBLE);
            thumbMedia.setVisibility(View.VISIBLE);
            if (register.getThumbUrl() != null) {
                thumbMedia.setImageBitmap(RecorderFunctions.rotateBitmap(BitmapFactory.decodeFile(register.getThumbUrl()), 90));
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and height, a quarter of the pixels. Example: a 4000x3000
            // photo loads as 2000x1500.
            options.inSampleSize = 2;
            bmp = RecorderFunctions.rotateBitmap(BitmapFactory.decodeFile(register.getPhotoUrl(), options), 90);
            imageLargeView.setImageResource(android.R.drawable.progress_indeterminate_horizontal);
            imageLargeView.setImageBitmap(bmp);
            imageLargeView.setVisibility(View.VISIBLE);
            textLargeView.setVisibility(View.INVISIBLE);
        } else {
            checkMedia.setVisibility(View.VISIBLE);
            // The first character of the name, upper-cased, with the colour string getLeterColor
            // returns for it parsed by Color.parseColor.
            checkMedia.setText(register.getName().substring(0, 1).toUpperCase());
            checkMedia.setBackgroundColor(Color.parseColor(RecorderFunctions.getLeterColor(register.getName().substring(0, 1))));
            thumbMedia.setVisibility(View.INVISIBLE);
            imageLargeView.setVisibility(View.INVISIBLE);
            textLargeView.setVisibility(View.VISIBLE);
            textLargeView.setText(register.getName().substring(0, 1).toUpperCase());
            textLargeView.setBackgroundColor(Color.parseColor(RecorderFunctions.getLeterColor(register.getName().substring(0, 1))));
        }

        // The dialog shows the full name whichever branch ran.
        fileNameBigPlayerView.setText(register.getName());
    }

    /**
     * The share helpers differ only in label and URI list; each also passes the current selection
     * count to getIntentList.
     */
    private void shareAudio(ArrayList<Uri> soundUris) {
        startActivity(Intent.createChooser(RecorderFunctions.getIntentList(getActivity(), getString(R.string.audio_menu_option), soundUris, myAdapter.getSelectedIds().size()), getString(R.string.share_title)));
    }

    private void shareImage(ArrayList<Uri> imageUris) {
        startActivity(Intent.createChooser(RecorderFunctions.getIntentList(getActivity(), getString(R.string.image_menu_option), imageUris, myAdapter.getSelectedIds().size()), getString(R.string.share_title)));
    }

    private void shareZip(ArrayList<Uri> imageUris) {
        startActivity(Intent.createChooser(RecorderFunctions.getIntentList(getActivity(), getString(R.string.zip_menu_option), imageUris, myAdapter.getSelectedIds().size()), getString(R.string.share_title)));
    }

    private void setAlarm(String fileName) {

        // Any exception while launching, such as no activity for the intent, shows the no-calendar
        // message.
        try {
            startActivityForResult(RecorderFunctions.getAlarmIntent(getActivity(), fileName, getString(R.string.calendar_menu_option)), CALENDAR_REQUEST);
        } catch (Exception e) {
            RecorderFunctions.showMessage(getActivity(), getString(R.string.no_calendar_checked));
        }
    }

    /**
     * A missing target file is created empty; an existing photo stays until the camera app writes
     * over it. photoUrl is set on the register only when a camera activity resolves. It is written to the database
     * only after RESULT_OK in onActivityResult.
     */
    private void makePhoto() {
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target is named from fileName up to its first '.' plus PHOTO_EXT. Example:
            // "memo.wav" gives "memo" + PHOTO_EXT under PHOTOS_PATH.
            File file = new File(Constants.PHOTOS_PATH, fileName.substring(0, fileName.indexOf(".")) + Constants.PHOTO_EXT);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // Without a camera app to resolve, no photo URL is set and nothing is launched, though
            // the log line below still runs.
            if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                register.setPhotoUrl(file.getPath());
                startActivityForResult(i, CAMERA_PIC_REQUEST);
            }
            Log.i("camera", "This device has camera!");
        } else {
            Log.i("camera", "This device has no camera!");
            RecorderFunctions.showMessage(getActivity(), getString(R.string.no_camera_checked));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is RESULT_OK only if the user captures an Image
        if (requestCode == CAMERA_PIC_REQUEST) {
            if (resultCode == getActivity().RESULT_OK) {
                // Saves the photo URL that makePhoto set on register; fileName must still name the
                // same entry.
                RegisterDataSource.updatePhotoUrlRegister(register);
                File image = new File(Constants.PHOTOS_PATH, fileName.substring(0, fileName.indexOf(".")) + Constants.PHOTO_EXT);
                // extractThumbnail centre-crops and scales the full photo to 40x40.
                Bitmap photo = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(image.getPath()), 40, 40);
                File file = new File(Constants.THUMB_PATH, fileName.substring(0, fileName.indexOf(".")) + Constants.THUMB_EXT);
                // Any old thumbnail is replaced by the new one.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                    OutputStream fOut = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                register.setThumbUrl(file.getPath());
                RegisterDataSource.updateThumbUrlRegister(register);
                // Refreshes from the full list whatever the filter state is.
                updateList(RecorderFunctions.refreshList(dataSource.getAllRegistros()));
            } else if (resultCode == getActivity().RESULT_CANCELED) {
                // On cancel the list is refreshed too. The photo URL makePhoto set on register
                // stays in memory but is not saved to the database.
                updateList(RecorderFunctions.refreshList(dataSource.getAllRegistros()));
            } else {
                RecorderFunctions.showMessage(getActivity(), getString(R.string.photo_error));
            }
        }

    }


    /**
     * Renames register (the selected entry, or the long-pressed one) to the typed name plus
     * ".wav", and rejects the name if another record already uses it. The database is updated
     * keyed by the old name, then the audio, photo (when the row has one) and thumbnail files
     * are renamed. Example:
     * "memo.wav" renamed to "call" gives "call.wav", "call.jpg" and "call.png".
     */
    private void editFileName() {
        // The old name is kept for the database key and the old file paths.
        fileName = register.getName();

        LayoutInflater li = LayoutInflater.from(getActivity());
        View prompt = li.inflate(R.layout.edit_text_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());

        alertDialogBuilder.setView(prompt);

        final EditText etFileName = (EditText) prompt.findViewById(R.id.registerName);

        // The field is prefilled with the base name, without its extension.
        etFileName.setText(fileName.substring(0, fileName.indexOf(".")));

        // Not cancelable, so only the two buttons close the dialog.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The typed name plus RECORD_EXT is checked against existing records, the
                        // entry's own included. Example: confirming "memo" unchanged for
                        // "memo.wav" finds its own row and shows the message.
                        if (RegisterDataSource.findByFileName(etFileName.getText().toString().concat(Constants.RECORD_EXT))) {
                            RecorderFunctions.showMessage(getActivity(), "Este nombre ya esta siendo usado por otro archivo.");
                        } else {
                            register.setName(etFileName.getText().toString().concat(Constants.RECORD_EXT));
                            // The database row is updated first, keyed by the old name; the files
                            // follow.
                            RegisterDataSource.updateFileName(register, fileName);
                            File file = new File(Constants.REGISTERS_PATH + "/" + fileName);
                            if (file.exists()) {
                                file.renameTo(new File(Constants.REGISTERS_PATH + "/" + register.getName()));
                            }

                            // The photo is renamed only when the row has a photo URL and the file
                            // exists. The thumbnail below is renamed whenever its file exists.
                            File file1 = new File(Constants.PHOTOS_PATH + fileName.substring(0, fileName.indexOf(".")).concat(Constants.PHOTO_EXT));
                            if (register.getPhotoUrl() != null && file1.exists()) {
                                file1.renameTo(new File(Constants.PHOTOS_PATH + etFileName.getText().toString().concat(Constants.PHOTO_EXT)));
                                register.setPhotoUrl(Constants.PHOTOS_PATH + etFileName.getText().toString().concat(Constants.PHOTO_EXT));
                                RegisterDataSource.updatePhotoUrlRegister(register);
                            }

                            File file2 = new File(Constants.THUMB_PATH + fileName.substring(0, fileName.indexOf(".")).concat(Constants.THUMB_EXT));
                            if (file2.exists()) {
                                file2.renameTo(new File(Constants.THUMB_PATH + etFileName.getText().toString().concat(Constants.THUMB_EXT)));

                                register.setThumbUrl(Constants.THUMB_PATH + etFileName.getText().toString().concat(Constants.THUMB_EXT));
                                RegisterDataSource.updateThumbUrlRegister(register);
                            }
                            // Later actions use the new name.
                            fileName = register.getName();

                            // register is the adapter's own item, so redrawing shows the new name.
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void fillPrefsObjects(SharedPreferences prefs) {
        // "Dark" gives white text on a dark background with the dark icon set; any other value
        // gives black text on a light background with the white icon set. The play icons are reset
        // to play here, and while the loop runs, run corrects them within 50 ms.
        if (prefs.getString("color", "Default").equals("Dark")) {
            fontColor = Color.WHITE;
            rl.setBackgroundColor(Color.parseColor("#373435"));
            rl3.setBackgroundColor(Color.parseColor("#373435"));
            rl4.setBackgroundColor(Color.parseColor("#373435"));
            closeWindow.setTextColor(fontColor);
            filePlay.setTextColor(fontColor);
            chronoTimePlay.setTextColor(fontColor);
            fileNameBigPlayerView.setTextColor(fontColor);
            chronoBigPlayer.setTextColor(fontColor);

            play_button.setImageResource(R.drawable.media_play);
            mediaNext.setImageResource(R.drawable.media_next);
            mediaPrev.setImageResource(R.drawable.media_prev);
            bigPlay_button.setImageResource(R.drawable.media_play);
            bigMedia_next.setImageResource(R.drawable.media_next);
            bigMedia_prev.setImageResource(R.drawable.media_prev);
        } else {
            fontColor = Color.BLACK;
            rl.setBackgroundColor(Color.parseColor("#eeeeee"));
            rl3.setBackgroundColor(Color.parseColor("#eeeeee"));
            rl4.setBackgroundColor(Color.parseColor("#eeeeee"));
            filePlay.setTextColor(fontColor);
            chronoTimePlay.setTextColor(fontColor);
            closeWindow.setTextColor(fontColor);
            fileNameBigPlayerView.setTextColor(fontColor);
            chronoBigPlayer.setTextColor(fontColor);

            play_button.setImageResource(R.drawable.media_play_white);
            mediaNext.setImageResource(R.drawable.media_next_white);
            mediaPrev.setImageResource(R.drawable.media_prev_white);
            bigPlay_button.setImageResource(R.drawable.media_play_white);
            bigMedia_next.setImageResource(R.drawable.media_next_white);
            bigMedia_prev.setImageResource(R.drawable.media_prev_white);
        }
    }

    /**
     * Reapplies the colours on every change, whichever key changed.
     */
    private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            fillPrefsObjects(prefs);
        }
    }
}
