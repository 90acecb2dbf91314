/*
 * Drives PrB through its public calls and checks the Swing dialogs it opens, which are found among
 * all showing windows by title. newBar runs a constructor or setSize, polls until exactly one new
 * dialog appears and returns the JProgressBar inside it. await polls any condition for up to
 * fifteen seconds, because the bar changes some time after a report. The tests cover percent
 * rounding, completion with its message dialog and its ZProcess.VAR_NUM_MAP entry, setSize feeding
 * only the newest bar, and bars that move independently.
 */
package code.zprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PrBTest {

    private static final String TITLE = "进度条";

    //等到条件成立，超过期限就失败（工作线程每秒才检查一次）
    private static void await(String what, BooleanSupplier ok) throws InterruptedException {
        // The deadline is fifteen seconds and the condition is rechecked every 50 ms, which leaves
        // room for many of the worker's one-second checks.
        long deadline = System.currentTimeMillis() + 15000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    //正在显示的、标题为title的弹框
    private static List<JDialog> showing(String title) {
        List<JDialog> found = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                found.add((JDialog) w);
            }
        }
        return found;
    }

    //执行start，等它弹出新的进度条弹框，返回其中的进度条
    private static JProgressBar newBar(Runnable start) throws InterruptedException {
        // Dialogs open before start are excluded, so only a dialog that start opens counts; more
        // than one new dialog keeps the wait going until it times out.
        List<JDialog> before = showing(TITLE);
        start.run();
        List<JDialog> added = new ArrayList<>();
        await("a new " + TITLE + " dialog", () -> {
            added.clear();
            added.addAll(showing(TITLE));
            added.removeAll(before);
            return added.size() == 1;
        });
        // This assumes the layout: the content pane's first child is a JPanel whose first child is
        // the bar.
        JPanel p = (JPanel) added.get(0).getContentPane().getComponent(0);
        return (JProgressBar) p.getComponent(0);
    }

    @Test
    public void barShowsPercentOfSize() throws Exception {
        PrB[] prb = new PrB[1];
        // The one-element array lets the lambda store the instance it creates, since a lambda
        // cannot assign a local variable.
        JProgressBar bar = newBar(() -> prb[0] = new PrB(3));
        assertEquals(0, bar.getValue());
        prb[0].dynamicNumber(1);
        // 1 of 3 is 33.3 percent, so the expected value 33 means the bar drops the fraction.
        await("33%", () -> bar.getValue() == 33);

        // 1 of 200000 is 0.0005%: String.valueOf writes it as "4.9999998E-4"
        JProgressBar big = newBar(() -> prb[0] = new PrB(200000));
        prb[0].dynamicNumber(1);
        Thread.sleep(2500);//两次检查之后仍然是0
        assertEquals(0, big.getValue());
    }

    @Test
    public void barEndsAtSize() throws Exception {
        PrB[] prb = new PrB[1];
        JProgressBar bar = newBar(() -> prb[0] = new PrB(4));
        // The keys are copied before the first report, so the key that appears afterwards is taken
        // as this bar's id.
        Set<Long> ids = new HashSet<>(ZProcess.VAR_NUM_MAP.keySet());
        prb[0].dynamicNumber(3);
        Set<Long> added = new HashSet<>(ZProcess.VAR_NUM_MAP.keySet());
        added.removeAll(ids);
        long id = added.iterator().next();
        String title = id + ":执行情况";
        Thread.sleep(2500);//3/4时还没有完成
        // 3 of 4 gives exactly 75, and the dialog is still expected to be showing.
        assertEquals(75, bar.getValue());
        assertTrue(SwingUtilities.getWindowAncestor(bar).isShowing());
        prb[0].dynamicNumber(4);
        await("the message", () -> !showing(title).isEmpty());

        assertEquals("successful!", bar.getString());
        // Once the count reaches the size, the bar's dialog is expected to be disposed rather than
        // merely hidden.
        assertFalse(SwingUtilities.getWindowAncestor(bar).isDisplayable());
        JOptionPane pane = (JOptionPane) showing(title).get(0).getContentPane().getComponent(0);
        assertEquals("运行完成", pane.getMessage());
        // The id stays in the map while the message is still open.
        assertTrue(ZProcess.VAR_NUM_MAP.containsKey(id));

        // Setting the pane's value on the event thread closes it the way pressing OK would.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));//点击确定
        await("the id to leave the map", () -> !ZProcess.VAR_NUM_MAP.containsKey(id));
    }

    @Test
    public void setSizeOpensAnotherDialogAndFeedsTheNewest() throws Exception {
        PrB prb = new PrB();
        JProgressBar older = newBar(() -> prb.setSize(4));
        JProgressBar newer = newBar(() -> prb.setSize(4));
        prb.dynamicNumber(1);
        await("25% on the newest", () -> newer.getValue() == 25);
        // The older bar stays at 0, so a report reaches only the dialog from the latest setSize.
        assertEquals(0, older.getValue());
    }

    @Test
    public void severalBarsMoveWithTheirOwnCounts() throws Exception {
        PrB[] prb = new PrB[2];
        JProgressBar first = newBar(() -> prb[0] = new PrB(10));
        JProgressBar second = newBar(() -> prb[1] = new PrB(10));
        prb[0].dynamicNumber(3);
        prb[1].dynamicNumber(6);
        // Both values are awaited together because each bar moves on its own schedule.
        await("30% and 60%", () -> first.getValue() == 30 && second.getValue() == 60);
    }
}
