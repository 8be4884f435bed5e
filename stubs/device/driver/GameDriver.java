/*
 * Stand-in for the device: the start of the game under Robolectric. It builds AndroidLauncher as
 * Android would, plays the GL thread (surface created, 480 x 800, then a frame every 1/60 s of
 * real time) and the player, from a script named by -Dscript=FILE:
 *   wait SECONDS | tap NAME | tap X Y | drag X1 Y1 X2 Y2 | back | pause | resume | type TEXT | button N (1 OK, 2 Cancel,
 *   3 the neutral button of the showing AlertDialog) | ad watch|skip | size WIDTH HEIGHT (the screen's) | dump
 * Tests drive the game through the same methods.
 */
package driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brivolix.galaxyAttack.AndroidLauncher;
import com.brivolix.utils.WebTime;
import com.doodlemobile.helper.DoodleAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameDriver {
    public static ActivityController<AndroidLauncher> controller;
    public static AndroidLauncher launcher;
    public static final List<Intent> startedIntents = new ArrayList<>();
    private static AndroidGraphics graphics;
    /**
     * A GL10 that does nothing: every call returns null except glGetString, which gives a fixed
     * version string, unlike a device's GL, which draws and reports its own driver.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GameDriver.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0 stand-in" : null);

    /**
     * Starts the game as a phone would and shows its first frame.
     */
    public static AndroidLauncher start() {
        ShadowLog.stream = System.out;
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.input = null;
        Gdx.files = null;
        Gdx.net = null;
        Gdx.audio = null;
        Gdx.gl = Gdx.gl20 = null;
        Gdx.gl30 = null;
        startedIntents.clear();
        server.GameServerStandIn.start();
        DoodleAds.watchNextVideo = true;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        stopSurfaceThread();
        // The surface is always created at 480 × 800, and frames come only from this driver rather
        // than from GLSurfaceView's render thread as on a device.
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, 480, 800);
        frame();
        // The server time comes from another thread; the game checks the daily bonus once it has it.
        for (int i = 0; i < 300 && !WebTime.isOnline(); i++) {
            waitSeconds(1 / 60f);
        }
        return launcher;
    }

    /**
     * GLSurfaceView's own thread never gets a surface here; this driver is the GL thread, so that
     * one is stopped before it can run queued events beside it.
     */
    private static void stopSurfaceThread() {
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
            field.setAccessible(true);
            Object thread = field.get(graphics.getView());
            Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
            exit.setAccessible(true);
            exit.invoke(thread);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One frame of the GL thread, then what the UI thread has queued.
     */
    public static void frame() {
        graphics.onDrawFrame(GL);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(launcher).getNextStartedActivity()) != null) {
            startedIntents.add(intent);
        }
    }

    /**
     * Frames at 60 per second of real time, so that game time runs as on a phone.
     */
    public static void waitSeconds(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            long next = System.nanoTime() + 16_666_667L;
            frame();
            long rest = next - System.nanoTime();
            if (rest > 0) SystemClock.sleep(rest / 1_000_000);
        }
    }

    public static Stage stage() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
                if (p instanceof Stage) return (Stage) p;
            }
        }
        return processor instanceof Stage ? (Stage) processor : null;
    }

    public static <T extends Actor> T find(String name) {
        Stage stage = stage();
        T actor = stage == null ? null : stage.getRoot().findActor(name);
        if (actor == null) throw new IllegalArgumentException("no actor named " + name + " on the current stage");
        return actor;
    }

    /**
     * Touches the named actor's centre on the GL view.
     */
    public static void tap(String name) {
        Actor actor = find(name);
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage().stageToScreenCoordinates(point);
        tap(point.x, point.y);
    }

    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frame();
    }

    /**
     * The surface changes to another size, as on a phone of another shape.
     */
    public static void size(int width, int height) {
        graphics.onSurfaceChanged(GL, width, height);
        frame();
    }

    /**
     * Drags a finger from (x1, y1) to (x2, y2) on the GL view in ten moves.
     */
    public static void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    public static void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
        frame();
    }

    /**
     * Android's pause waits on the UI thread until the GL thread has paused the game.
     */
    public static void pause() {
        AtomicBoolean paused = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!paused.get()) {
                graphics.onDrawFrame(GL);
                SystemClock.sleep(5);
            }
        });
        glThread.start();
        controller.pause();
        paused.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        frame();
    }

    public static void resume() {
        controller.resume();
        frame();
    }

    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void type(String text) {
        findEditText(dialog().getWindow().getDecorView()).setText(text);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void button(int n) {
        dialog().getButton(-n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frame();
        frame();
    }

    /**
     * What a player would see: the screen, its named actors, and Android's side.
     */
    public static String dump() {
        StringBuilder out = new StringBuilder("screen: ").append(launcher.getGame().getScreen().getClass().getName()).append('\n');
        Stage stage = stage();
        if (stage != null) dumpActors(stage.getRoot(), out);
        out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (Intent intent : startedIntents) out.append("intent: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
        ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            out.append("alarm: at ").append(alarm.getTriggerAtMs()).append('\n');
        }
        for (Notification n : shadowOf((NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        AlertDialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog: ").append(shadowOf(dialog).getMessage());
            for (int n = 1; n <= 3; n++) {
                Button button = dialog.getButton(-n);
                if (button != null && button.getVisibility() == View.VISIBLE) out.append(" [").append(n).append(' ').append(button.getText()).append(']');
            }
            out.append('\n');
        }
        out.append("ads: ").append(DoodleAds.describe()).append('\n');
        return out.toString();
    }

    private static void dumpActors(Group group, StringBuilder out) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (actor.getName() != null) {
                out.append(actor.getClass().getSimpleName()).append(' ').append(actor.getName())
                        .append(String.format(" (%.0f,%.0f %.0fx%.0f)", actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()));
                if (actor instanceof Label) out.append(" \"").append(((Label) actor).getText()).append('"');
                if (actor instanceof TextButton) out.append(" \"").append(((TextButton) actor).getText()).append('"');
                out.append(actor.isTouchable() ? " touchable" : "").append('\n');
            }
            if (actor instanceof Group && !(actor instanceof TextButton)) dumpActors((Group) actor, out);
        }
    }

    /**
     * Runs one line of a script.
     */
    public static void run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "wait": waitSeconds(Float.parseFloat(arg)); break;
            case "tap":
                String[] xy = arg.split("\\s+");
                if (xy.length == 2 && xy[0].matches("[-0-9.]+")) tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                else tap(arg);
                break;
            case "drag":
                String[] p = arg.split("\\s+");
                drag(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
                break;
            case "back": back(); break;
            case "pause": pause(); break;
            case "resume": resume(); break;
            case "type": type(arg); break;
            case "button": button(Integer.parseInt(arg)); break;
            case "ad": DoodleAds.watchNextVideo = arg.equals("watch"); break;
            case "size": size(Integer.parseInt(arg.split("\\s+")[0]), Integer.parseInt(arg.split("\\s+")[1])); break;
            case "dump": System.out.print(dump()); break;
            case "": case "#": break;
            default: if (!words[0].startsWith("#")) throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    @Test
    public void play() throws Exception {
        String script = System.getProperty("script");
        start();
        for (String line : Files.readAllLines(Paths.get(script))) {
            System.out.println("> " + line);
            run(line);
        }
    }
}
