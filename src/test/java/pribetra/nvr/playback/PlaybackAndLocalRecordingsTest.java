/*
 * Drives the playback screens end to end under Robolectric. A test builds the intent a caller
 * screen would send and opens it through open, which records the controller so tearDown can
 * destroy it. It then advances the main looper's clock with play, or polls with waitFor while
 * player threads work. Phone tests reach a day through calendar, toMay2013 and dayOfMay2013,
 * tablet tests start from the intent tablet builds, and local tests write small recording files
 * with record. Results are read back from views: times via seconds, icons via image, alerts via
 * assertDialog.
 */
package pribetra.nvr.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import miravio.ipac.system.R;
import miravio.ipac.system.UserLoginInfo;
import pribetra.local.playback.LocalPlayBackActivity;
import pribetra.local.playback.QueryLocalRecordActivity;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.ChannelsActivity;
import pribetra.nvr.viewofcalendar.DateWidgetDayCell;
import standin.Host;
import standin.StandInNvr;

/**
 * Remote playback on the phone (a device's "Remote playback", its channel, the calendar, a day) and on the tablet
 * (a device of the playback list), against the stand-in NVR's recordings of May 2013 (stubs/nvr.xml); local
 * recordings: a *.pribetra file (the stand-in player's format) opened by the host, and QueryLocalRecordActivity's list.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAndLocalRecordingsTest {
    private static final File FILES = new File("/data/data/miravio.ipac.system/files");	// QueryLocalRecordActivity's

    /**
     * Gives a test its own directory, removed by JUnit afterwards, for files the host opens
     * directly.
     */
    @Rule public TemporaryFolder m_folder = new TemporaryFolder();
    /**
     * Activities in the order the test opened them, so tearDown can take them down newest first.
     */
    private final List<ActivityController<? extends Activity>> m_controllers = new ArrayList<>();
    /**
     * The helpers read addresses, logins and devices from it; tests clear its answering flag to
     * make queries fail.
     */
    private StandInNvr m_nvr;

    @Before public void setUp() {
        StandInNvr.reset();
        m_nvr = StandInNvr.get();
    }

    @After public void tearDown() {
        // Newest first: an activity opened later, such as the calendar started from the channel
        // list, is paused, stopped and destroyed before the one that opened it, as a back stack
        // unwinds.
        for (int i = m_controllers.size() - 1; i >= 0; i--) m_controllers.get(i).pause().stop().destroy();
    }

    @Test public void phoneMonthShowsTheDaysTheChannelRecorded() throws Exception {
        Activity calendar = toMay2013(calendar());
        GridView days = (GridView) ((ViewFlipper) calendar.findViewById(55)).getChildAt(0);
        // The 10th must be the only marked May day; a zero step only polls while the month's query
        // runs on another thread.
        assertTrue(waitFor(0, () -> markedDays(days).equals(List.of(10))));	// Hall recorded the 10th, Entrance the 11th
        // An unmarked day must start nothing, so the next started activity stays null.
        click(days, 11);
        assertNull(shadowOf(calendar).getNextStartedActivity());
        click(days, 10);
        Intent day = shadowOf(calendar).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(10, ((Calendar) day.getSerializableExtra("Selected_Calendar")).get(Calendar.DAY_OF_MONTH));
    }

    @Test public void phoneDayListsItsSegmentsAndPlaysWithEachControl() throws Exception {
        Activity a = open(dayOfMay2013(10));
        // The start/pause button showing its pause image means playback is running.
        assertTrue(waitFor(0, () -> image(a, R.id.playback_imb_StartPause) == R.drawable.playback_pause_bg));
        a.findViewById(R.id.playback_imb_ItemList).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.playbackitemlist_List);
        assertEquals(List.of("10:00~11:00", "15:00~16:00"), texts(items));
        // Position 1 is the 15:00~16:00 row, so a second of play must show 54000 or 54001 seconds,
        // i.e. 15:00:00 or 15:00:01.
        items.performItemClick(null, 1, 1);
        play(1000);
        assertTime(a.findViewById(R.id.playback_tv_TimeValue), 15 * 3600, 15 * 3600 + 1);
        ImageView video = a.findViewById(R.id.playback_imv_VideoArea);
        assertEquals(352, ((BitmapDrawable) video.getDrawable()).getBitmap().getWidth());	// a frame came
        // 15 * 3600 is the hour the seek bar spans, so the drag in controls lands on 15:30:00.
        controls(a, "playback_", 15 * 3600);
        a.findViewById(R.id.playback_imb_Audio).performClick();
        assertEquals(R.drawable.playback_audio_off_bg, image(a, R.id.playback_imb_Audio));
        a.findViewById(R.id.playback_imb_Next).performClick();
        play(95000);	// fast past 15:45, where the day's recordings end: -726 pauses
        // The shown time must stop at exactly 15:45:00, 56700 seconds, and the button must go back
        // to its play image.
        assertTime(a.findViewById(R.id.playback_tv_TimeValue), 15 * 3600 + 45 * 60, 15 * 3600 + 45 * 60);
        assertTrue(waitFor(0, () -> image(a, R.id.playback_imb_StartPause) == R.drawable.playback_play_bg));
    }

    @Test public void phoneDayWithoutRecordingsSaysSo() throws Exception {
        open(dayOfMay2013(11));
        assertDialog(R.string.TK_NoteNoRecordPlay);
    }

    @Test public void phoneQueryFailsWhenTheNvrDoesNotAnswer() throws Exception {
        // Cleared before calendar() so the calendar's first query already goes unanswered.
        m_nvr.answering = false;
        calendar();
        assertDialog(R.string.TK_NoteQuerFail);
    }

    @Test public void phonePlaybackStopsWhenTheNvrIsLost() throws Exception {
        Activity a = open(dayOfMay2013(10));
        assertTrue(waitFor(0, () -> image(a, R.id.playback_imb_StartPause) == R.drawable.playback_pause_bg));
        // Cleared only once playback runs, so the alert must come from the open stream rather than
        // from the query.
        m_nvr.answering = false;
        play(1000);
        assertDialog(R.string.TK_NoteOpenRecordFail);
        assertEquals(R.drawable.playback_play_bg, image(a, R.id.playback_imb_StartPause));
    }

    /**
     * The sw600dp-land qualifier selects the tablet layouts, whose control ids carry the pad_
     * prefix.
     */
    @Test @Config(qualifiers = "sw600dp-land")
    public void tabletMonthDaySegmentsAndControls() throws Exception {
        Activity a = open(tablet("D001"));
        // A 100 ms step advances the clock as well as polling, up to 30 seconds over 300 tries.
        assertTrue(waitFor(100, () -> image(a, R.id.pad_playback_imb_StartPause) == R.drawable.playback_pause_bg));
        a.findViewById(R.id.pad_playback_imb_showcalendar).performClick();
        // The calendar button shows the month in a popup window, taken as the application's latest
        // one.
        View month = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2013-05", ((TextView) month.findViewById(201314)).getText().toString());
        List<Integer> marked = new ArrayList<>();
        DateWidgetDayCell third = null;
        // Only cells of May whose state is set count as marked; cells of neighbouring months also
        // appear in the grid.
        for (DateWidgetDayCell c : cells(month, new ArrayList<>())) {
            if (c.getStateOfCell() && c.getDate().get(Calendar.MONTH) == Calendar.MAY) {
                marked.add(c.getDate().get(Calendar.DAY_OF_MONTH));
                // Keeps the first marked cell, the 3rd of May; later marked cells leave it
                // unchanged.
                third = marked.size() == 1 ? c : third;
            }
        }
        assertEquals(List.of(3, 17, 18), marked);
        third.performClick();
        // A zero-length idle runs what the cell's click posted, before the item list is opened.
        play(0);
        a.findViewById(R.id.pad_playback_imb_ItemList).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.playbackitemlist_List);
        assertEquals(List.of("08:00~09:00", "09:00~10:00", "14:00~15:00"), texts(items));
        // Position 2 is the 14:00~15:00 row, so a second of play must show 51000 or 51001 seconds.
        items.performItemClick(null, 2, 2);	// its recording starts at 14:10
        play(1000);
        assertTime(a.findViewById(R.id.pad_playback_tv_TimeValue), 14 * 3600 + 600, 14 * 3600 + 601);
        // Here the bar spans 14:00, so the drag lands on 14:30:00, 52200 seconds.
        controls(a, "pad_playback_", 14 * 3600);
        a.findViewById(R.id.pad_playback_imb_Pre).performClick();
        play(700000);	// back past 08:00, where the day's recordings start: -752 pauses
        assertTrue(waitFor(0, () -> image(a, R.id.pad_playback_imb_StartPause) == R.drawable.playback_play_bg));
        assertEquals(R.drawable.playback_preitem_bg, image(a, R.id.pad_playback_imb_Pre));
    }

    @Test @Config(qualifiers = "sw600dp-land")
    public void tabletDeviceWithoutRecordingsSaysSo() throws Exception {
        open(tablet("D003"));
        assertDialog(R.string.TK_NoteNoRecordPlay);
    }

    @Test public void localFileOpenedByTheHostPlays() throws Exception {
        // record writes a ten-minute file, so the end label must read 00:10:00 once the player has
        // opened it.
        Activity a = view(record(m_folder.getRoot(), "gate.pribetra", "08:00:00", "08:10:00"));
        TextView time = a.findViewById(R.id.playback_tv_TimeValue), end = a.findViewById(R.id.playback_tv_EndTimeValue);
        assertTrue(waitFor(100, () -> "00:10:00".equals(end.getText().toString())));
        play(5000);
        // The position counts from the file's start, so five seconds of clock shows 00:00:05 or
        // 00:00:06.
        assertTime(time, 5, 6);
        a.findViewById(R.id.playback_imb_Next).performClick();
        play(60000);	// fast to the end: -726 stops
        assertTrue(waitFor(0, () -> image(a, R.id.playback_imb_StartPause) == R.drawable.playback_play_bg));
        // After stopping at the end the position stays on the file's full length.
        assertEquals("00:10:00", time.getText().toString());
    }

    @Test public void localFileThatIsNoRecordingCannotBeOpened() throws Exception {
        File file = m_folder.newFile("notes.pribetra");
        // Text without the header record writes; opening it must end in the open-failure alert.
        Files.writeString(file.toPath(), "not a recording\n");
        view(file);
        assertDialog(R.string.TK_NoteOpenRecordFail);
    }

    @Test public void localListPlaysAFileAndDeletesOneOnLongPress() throws Exception {
        // Remembering whether FILES was there lets the finally block remove only directories this
        // test made.
        boolean existed = FILES.exists();
        FILES.mkdirs();
        File gate = record(FILES, "gate.pribetra", "08:00:00", "08:10:00");
        File hall = record(FILES, "hall.pribetra", "10:00:00", "10:05:00");
        // Same content as the recordings under another extension, so the list must be filtering by
        // name.
        File other = record(FILES, "notes.txt", "10:00:00", "10:05:00");
        try {
            Intent entry = Host.launchers().get(1);	// the launcher's second entry
            assertEquals(QueryLocalRecordActivity.class.getName(), entry.getComponent().getClassName());
            Activity list = open(entry);
            View root = list.getWindow().getDecorView();
            assertNull(find(root, "notes.txt"));
            // Tapping a name must start LocalPlayBackActivity with that file's full path in
            // FilePath.
            Host.tap(find(root, "gate.pribetra"));
            Intent play = shadowOf(list).getNextStartedActivity();
            assertEquals(LocalPlayBackActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(gate.getPath(), play.getStringExtra("FilePath"));
            // row climbs to the view holding the click listener, so the long press reaches the
            // row, not its text.
            Host.longPress(row(find(root, "hall.pribetra")));
            assertNull(shadowOf(list).getNextStartedActivity());	// the finger lifting plays nothing
            assertEquals(list.getString(R.string.TK_ConfirmDelete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Confirms the delete; play(0) then runs what it posted, after which the file is gone
            // and only its row has left the list.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            play(0);
            assertFalse(hall.exists());
            assertNull(find(root, "hall.pribetra"));
            assertNotNull(find(root, "gate.pribetra"));
        } finally {
            gate.delete();
            hall.delete();
            other.delete();
            // Deletes FILES, then each parent while delete succeeds, stopping at the first
            // non-empty one; skipped when FILES existed before.
            for (File f = FILES; !existed && f != null && f.delete(); f = f.getParentFile()) { }
        }
    }

    /** Pause, fast forward, fast back, a seek to half past the hour the bar shows, I-frames only and a snapshot. */
    private void controls(Activity a, String prefix, int hour) throws Exception {
        // Each check starts from the time now shown and chains through t, which assertTime
        // returns, so a frame of drift in one step does not add up.
        TextView time = a.findViewById(id(prefix + "tv_TimeValue"));
        int t = seconds(time);
        play(5000);
        t = assertTime(time, t + 5, t + 6);
        a.findViewById(id(prefix + "imb_StartPause")).performClick();
        // The five paused seconds must not move the time: the next check allows only one or two
        // seconds past t.
        play(5000);	// paused
        a.findViewById(id(prefix + "imb_StartPause")).performClick();
        play(1000);
        t = assertTime(time, t + 1, t + 2);
        a.findViewById(id(prefix + "imb_Next")).performClick();
        play(2000);
        // Two seconds of clock at fast forward must move the time 20 to 24 seconds, with the
        // button on its pressed image.
        t = assertTime(time, t + 20, t + 24);
        assertEquals(R.drawable.next_item_press, image(a, id(prefix + "imb_Next")));
        a.findViewById(id(prefix + "imb_Pre")).performClick();
        play(1000);
        // One second of fast back must move the time 9 to 13 seconds back from t.
        assertTime(time, t - 13, t - 9);
        a.findViewById(id(prefix + "imb_Pre")).performClick();	// normal speed again
        SeekBar bar = a.findViewById(id(prefix + "sb_Time"));
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener gets a drag in its parts: start, an idle, the progress set and reported,
        // then stop.
        drag.onStartTrackingTouch(bar);
        play(0);	// the touch events of a drag come one by one
        bar.setProgress(1800);	// half past the hour
        drag.onProgressChanged(bar, 1800, true);
        drag.onStopTrackingTouch(bar);
        play(1000);
        // Progress counts seconds from the hour passed in, so 1800 must show hour + 1800, e.g.
        // 15:30:00 on the phone.
        assertTime(time, hour + 1800, hour + 1801);
        a.findViewById(id(prefix + "imb_OnlyPlayIFrame")).performClick();
        assertEquals(R.drawable.onlyplayiframe_bg, image(a, id(prefix + "imb_OnlyPlayIFrame")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File media = new File("/sdcard/DCIM/100MEDIA");	// where the app saves snapshots
        // Whether /sdcard existed decides whether the cleanup may remove the directories the
        // snapshot created.
        boolean existed = media.getParentFile().getParentFile().exists();
        a.findViewById(id(prefix + "imb_ScreenCapture")).performClick();
        // No looper time passes between the click and the listing, so the file must be written
        // during the click itself.
        File[] shots = media.listFiles((dir, name) -> name.startsWith("IMG_") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        shots[0].delete();
        // Removes 100MEDIA, then DCIM and /sdcard while empty, only when /sdcard was absent
        // before.
        for (File f = media; !existed && f != null && f.delete(); f = f.getParentFile()) { }
        if (prefix.startsWith("pad_")) {	// the tablet hands the snapshot to the media scanner
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
            // shots[0] was deleted already, but Uri.fromFile needs only its path.
            assertEquals(Uri.fromFile(shots[0]), sent.get(sent.size() - 1).getData());
        }
    }

    /** The phone: NVRDeviceListActivity's "Remote playback" on the DVS Lobby, then its channel Hall. */
    private Activity calendar() throws Exception {
        // ex carries the NVR's own address and login; info carries device D002's stored login, id,
        // port, type and camera names.
        PribetraDeviceInfo ex = new PribetraDeviceInfo();	// as NVRDeviceListActivity.java:161-165
        ex.setDeviceIp(m_nvr.ip); ex.setDevicePort(m_nvr.port);
        ex.setUserName(m_nvr.user); ex.setUserPassword(m_nvr.password);
        StandInNvr.Device d = m_nvr.device("D002");
        PribetraDeviceInfo info = new PribetraDeviceInfo();	// as :189-197
        info.setDeviceIp(m_nvr.ip); info.setUserName(d.storedUser); info.setUserPassword(d.storedPassword);
        info.setDeviceID(d.id); info.setDevicePort(d.port); info.setDeviceType(d.type);
        info.setCameraNum(d.cameras.size()); info.setCameraNameList(new ArrayList<>(d.cameras));
        Activity channels = open(new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putExtra("PribetraDeviceInfo", info).putExtra("DeviceInfoEx", ex));
        // A channel row reads the TK_Channel string followed by the camera name.
        Host.tap(find(channels.getWindow().getDecorView(), channels.getString(R.string.TK_Channel) + "Hall"));
        return open(shadowOf(channels).getNextStartedActivity());
    }

    /** Turns the calendar from this month to May 2013 with its year and month buttons, as fast as a user can. */
    private static Activity toMay2013(Activity calendar) {
        // Child 0 steps a year back, child 1 a month back, child 2 is the month label.
        LinearLayout buttons = calendar.findViewById(77);
        Calendar now = Calendar.getInstance();
        // Months from May 2013 to now; in March 2025, 12 * 12 + 2 - 4 = 142, giving 11 year clicks
        // (142 / 12) to March 2014, then 10 month clicks (142 % 12) to May 2013; in January 2025,
        // 140 gives 11 and 8.
        int months = (now.get(Calendar.YEAR) - 2013) * 12 + now.get(Calendar.MONTH) - Calendar.MAY;
        for (int i = 0; i < months / 12 + months % 12; i++) {
            buttons.getChildAt(i < months / 12 ? 0 : 1).performClick();	// a year back, then a month back
        }
        assertEquals("2013-05", ((TextView) buttons.getChildAt(2)).getText().toString());
        return calendar;
    }

    /** The intent the calendar starts PlayBackActivity with for the 10th; for another day if asked. */
    private Intent dayOfMay2013(int day) throws Exception {
        Activity calendar = toMay2013(calendar());
        GridView days = (GridView) ((ViewFlipper) calendar.findViewById(55)).getChildAt(0);
        // Waits until the 10th is marked, since only a marked day starts playback.
        assertTrue(waitFor(0, () -> markedDays(days).contains(10)));
        click(days, 10);
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        Calendar selected = (Calendar) intent.getSerializableExtra("Selected_Calendar");
        // The intent from clicking the 10th is rewritten to the asked day, so an unmarked day such
        // as the 11th can be opened too.
        selected.set(Calendar.DAY_OF_MONTH, day);
        return intent.putExtra("Selected_Calendar", selected);
    }

    /** The tablet: PadPlayBackListActivity's tap on that device (PadPlayBackListActivity.java:351-377). */
    private Intent tablet(String deviceId) {
        // nvr holds the NVR's address and login; info holds the device's stored login and camera
        // 1.
        StandInNvr.Device d = m_nvr.device(deviceId);
        UserLoginInfo nvr = new UserLoginInfo();
        nvr.setIP(m_nvr.ip); nvr.setPort(m_nvr.port); nvr.setUserName(m_nvr.user); nvr.setPassword(m_nvr.password);
        PribetraDeviceInfo info = new PribetraDeviceInfo();
        info.setDeviceIp(nvr.getIP()); info.setUserName(d.storedUser); info.setUserPassword(d.storedPassword);
        info.setDevicePort(d.port); info.setDeviceType(d.type); info.setDeviceID(d.id); info.setCameraID(1);
        return new Intent(RuntimeEnvironment.getApplication(), PadPlayBackActivity.class)
                .putExtra("DeviceInfo", info).putExtra("PribetraDeviceInfo", nvr);
    }

    private static File record(File dir, String name, String begin, String end) throws Exception {
        File file = new File(dir, name);
        // A PRIBETRA header, then Begin and End on 3 May 2013; 08:00:00 to 08:10:00 makes ten
        // minutes.
        Files.writeString(file.toPath(), "PRIBETRA\nBegin=2013-05-03 " + begin + "\nEnd=2013-05-03 " + end + "\n");
        return file;
    }

    /** The host opens the file with the activity whose filter takes it (the manifest's VIEW of *.pribetra). */
    private Activity view(File file) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream");
        // Resolved through the package manager as the host would, then made explicit because
        // Host.controller reads the class name from the intent's component.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return open(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name));
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Host.controller(intent);
        // Registered so tearDown destroys it even when the test fails.
        m_controllers.add(c);
        return c.get();
    }

    /** Lets that much time pass on the host's clock, the player's. */
    private static void play(long millis) {
        // Advances the main looper's clock by millis and runs what falls due; zero just runs what
        // is queued now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and the clock, that much a step) until the background threads made that true. */
    private static boolean waitFor(long step, BooleanSupplier done) throws InterruptedException {
        // At most 300 tries, each sleeping 10 ms of real time for other threads; returns the last
        // check instead of throwing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            play(step);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The time shown (the screens ask the player each second) comes within [from, to] seconds; a redraw may
     *  move the host's clock on by a frame, so a second more or less can show. */
    private static int assertTime(TextView time, int from, int to) throws InterruptedException {
        assertTrue(time.getText() + " not in " + from + ".." + to, waitFor(0, () -> seconds(time) >= from && seconds(time) <= to));
        return seconds(time);
    }

    private static int seconds(TextView time) {
        String[] hms = time.getText().toString().split(":");
        // HH:MM:SS to seconds, e.g. 15:30:01 gives 55801.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    private static void assertDialog(int message) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(message);
        // Passes only for a dialog still showing that is an AlertDialog with exactly that message.
        assertTrue(text, waitFor(100, () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d instanceof AlertDialog && text.equals(shadowOf((AlertDialog) d).getMessage().toString()))));
    }

    private static List<Integer> markedDays(GridView days) {
        List<Integer> marked = new ArrayList<>();
        int color = RuntimeEnvironment.getApplication().getResources().getColor(R.color.ReordDaybgcolor);
        for (int i = 0; i < days.getChildCount(); i++) {
            // Each cell's tag is its Date; getMonth counts from 0 like Calendar.MAY and getDate is
            // the day of month.
            Date date = (Date) days.getChildAt(i).getTag();
            if (date.getMonth() == Calendar.MAY && ((ColorDrawable) days.getChildAt(i).getBackground()).getColor() == color) {
                marked.add(date.getDate());
            }
        }
        return marked;
    }

    private static void click(GridView days, int dayOfMay) {
        for (int i = 0; i < days.getChildCount(); i++) {
            Date date = (Date) days.getChildAt(i).getTag();
            // A day number occurs once in May, so at most one cell is clicked.
            if (date.getMonth() == Calendar.MAY && date.getDate() == dayOfMay) days.performItemClick(days.getChildAt(i), i, i);
        }
    }

    private static List<DateWidgetDayCell> cells(View v, List<DateWidgetDayCell> found) {
        if (v instanceof DateWidgetDayCell) found.add((DateWidgetDayCell) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    private static List<String> texts(ListView list) {
        // Builds every row from the adapter with no recycled view, so rows off screen count too.
        return IntStream.range(0, list.getAdapter().getCount())
                .mapToObj(i -> ((TextView) list.getAdapter().getView(i, null, list)).getText().toString()).collect(Collectors.toList());
    }

    private static TextView find(View v, String text) {
        // Depth first in child order; the first exact match, or null when none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row that takes the clicks of the text in it. */
    private static View row(View text) {
        return text.hasOnClickListeners() ? text : row((View) text.getParent());
    }

    private static int image(Activity a, int id) {
        // The shadow remembers the resource a drawable was made from, so tests compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int id(String name) {
        // Looking ids up by name lets controls serve both the playback_ and pad_playback_ layouts;
        // 0 when no id has that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "miravio.ipac.system");
    }
}
