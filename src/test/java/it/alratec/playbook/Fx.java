package it.alratec.playbook;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import it.alratec.utils.PlaybookUtils;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * Test helper: runs the program's own start-up in a temporary folder, opens the main window
 * behind the licence check as the tests' own call, and runs actions on the FX thread, answering
 * the dialogs they open.
 */
public class Fx {

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        // Set before the work below, so a start-up that throws part-way is not tried again by
        // later calls. Platform.startup may run only once per JVM and throws on a second call.
        started = true;
        // Each JVM run gets a fresh, empty base folder, so preferences and files written in one
        // run do not reach the next.
        File base = Files.createTempDirectory("playbook").toFile();
        PlaybookUtils.getInstance().setBaseDir(base.getPath());
        Method initialize = PlaybookMain.class.getDeclaredMethod("initialize");
        initialize.setAccessible(true);
        initialize.invoke(null);
        // Without this, closing the last window would shut the FX toolkit down, and later tests
        // could not open windows.
        Platform.setImplicitExit(false);
        CompletableFuture<Void> up = new CompletableFuture<>();
        Platform.startup(() -> up.complete(null));
        // Waits at most 30 seconds; if the toolkit is not up by then, the TimeoutException fails
        // the test.
        up.get(30, TimeUnit.SECONDS);
    }

    /** Opens the main window for a sport and language and returns its controller. */
    public static PlaybookMainController openMain(String sport, String language) throws Exception {
        start();
        PlaybookUtils u = PlaybookUtils.getInstance();
        // Sport and language are set before the window is built on the FX thread, so showMain
        // finds them.
        u.setSportType(sport);
        u.setLanguage(language);
        return run(() -> {
            // Each call gets a new Stage, so the window of an earlier test is not reused.
            u.setStage(new Stage());
            new PlaybookMain().showMain();
            return PlaybookMainController.getInstance();
        });
    }

    /**
     * Runs the action on the FX thread. Each dialog it opens is answered in turn: a text is typed
     * into its field where one is given ("OK" leaves it), then OK is pressed; CANCEL as the
     * answer presses Cancel.
     */
    public static <T> T run(Callable<T> action, String... answers) throws Exception {
        // Answers are used in order, one for each dialog found. When none are left, a dialog still
        // gets OK, or its first button.
        Deque<String> left = new ArrayDeque<>(Arrays.asList(answers));
        CompletableFuture<T> result = new CompletableFuture<>();
        // Any Throwable, failed assertions included, is kept and rethrown by result.get, wrapped
        // in an ExecutionException.
        Platform.runLater(() -> {
            try {
                result.complete(action.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // A modal dialog blocks the action while its nested event loop keeps running queued tasks.
        // So this thread polls every 50 ms and queues one answer pass into that loop. Each pass
        // must end within 10 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            CompletableFuture<Boolean> answered = new CompletableFuture<>();
            Platform.runLater(() -> answered.complete(answer(left)));
            answered.get(10, TimeUnit.SECONDS);
        }
        // After 60 seconds the loop stops, and this get throws a TimeoutException if the action is
        // still running.
        T value = result.get(1, TimeUnit.SECONDS);
        nextPulse();
        return value;
    }

    /**
     * Waits for the main window's next pulse, which comes between a user's clicks, so that what the
     * action changed is styled and laid out before the next action.
     */
    private static void nextPulse() throws Exception {
        CompletableFuture<Void> laidOut = new CompletableFuture<>();
        Platform.runLater(() -> {
            Stage stage = PlaybookUtils.getInstance().getStage();
            // With no window showing, no pulse would come, so the wait ends at once.
            if (stage == null || !stage.isShowing()) {
                laidOut.complete(null);
                return;
            }
            Scene scene = stage.getScene();
            scene.addPostLayoutPulseListener(new Runnable() {
                public void run() {
                    // Removed on its first call, so it completes the future once and later pulses
                    // do not run it.
                    scene.removePostLayoutPulseListener(this);
                    laidOut.complete(null);
                }
            });
            // Without this request an idle scene may not pulse, and the wait would run to its 60
            // seconds.
            Platform.requestNextPulse();
        });
        laidOut.get(60, TimeUnit.SECONDS);
    }

    public static void run(Runnable action, String... answers) throws Exception {
        run(() -> {
            action.run();
            return null;
        }, answers);
    }

    /** Like run, with every FileChooser the action makes answering the chosen file. */
    public static void runChoosing(File chosen, Callable<?> action, String... answers) throws Exception {
        run(() -> {
            // Made inside the action because a construction mock acts only on the thread that
            // creates it, here the FX thread. RETURNS_MOCKS makes other getters give empty
            // collections or mocks instead of null.
            try (MockedConstruction<FileChooser> fc = Mockito.mockConstruction(FileChooser.class,
                    Mockito.withSettings().defaultAnswer(Mockito.RETURNS_MOCKS), (c, x) -> {
                        Mockito.when(c.showOpenDialog(Mockito.any())).thenReturn(chosen);
                        Mockito.when(c.showSaveDialog(Mockito.any())).thenReturn(chosen);
                    })) {
                return action.call();
            }
        }, answers);
    }

    /** A declared field of the target, read through reflection. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) throws Exception {
        // Looks only at fields declared on the runtime class itself. A field inherited from a
        // superclass gives NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    /**
     * Calls the target's declared method of that name taking these arguments (a class as target: its
     * static method); with no arguments, each parameter (a handler's event) gets null.
     */
    public static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            // The order of getDeclaredMethods is unspecified. With no arguments, the first method
            // of that name wins, whatever its parameters. With arguments, overloads are told apart
            // only by their count and the first argument's type, and a null first argument matches
            // any.
            if (m.getName().equals(name) && (args.length == 0 || m.getParameterCount() == args.length
                    && (args[0] == null || m.getParameterTypes()[0].isInstance(args[0])))) {
                m.setAccessible(true);
                // new Object[n] passes null for every parameter. A primitive parameter then makes
                // invoke throw IllegalArgumentException.
                return m.invoke(target, args.length == 0 ? new Object[m.getParameterCount()] : args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** On the FX thread: closes the dialogs left open and returns their header texts. */
    public static List<String> closeDialogs() {
        List<String> headers = new ArrayList<>();
        // Works on a copy, because closing a window removes it from Window.getWindows().
        for (Window w : Window.getWindows().toArray(new Window[0])) {
            if (w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
                headers.add(((DialogPane) w.getScene().getRoot()).getHeaderText());
                ((Stage) w).close();
            }
        }
        return headers;
    }

    /**
     * Answers one dialog per pass and returns after it, so a dialog opened by that answer waits
     * for the next poll.
     */
    private static boolean answer(Deque<String> answers) {
        for (Window w : Window.getWindows().toArray(new Window[0])) {
            if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
                DialogPane pane = (DialogPane) w.getScene().getRoot();
                String text = answers.isEmpty() ? null : answers.poll();
                // CANCEL needs a Cancel button; without one, lookupButton gives null and the cast
                // and fire throw.
                if ("CANCEL".equals(text)) {
                    ((javafx.scene.control.Button) pane.lookupButton(ButtonType.CANCEL)).fire();
                    return true;
                }
                // Only the first text field of the dialog is filled. A dialog without one still
                // gets OK pressed.
                if (text != null && !"OK".equals(text) && pane.lookup(".text-field") instanceof TextField) {
                    ((TextField) pane.lookup(".text-field")).setText(text);
                }
                javafx.scene.Node ok = pane.lookupButton(ButtonType.OK);
                if (ok == null) {
                    // Without an OK button the first button type is pressed. With no buttons at
                    // all, the window is closed.
                    ok = pane.getButtonTypes().isEmpty() ? null : pane.lookupButton(pane.getButtonTypes().get(0));
                }
                if (ok instanceof javafx.scene.control.Button) {
                    ((javafx.scene.control.Button) ok).fire();
                } else {
                    ((Stage) w).close();
                }
                return true;
            }
        }
        return false;
    }
}
