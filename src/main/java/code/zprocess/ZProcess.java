/*
 * Runs one Swing progress dialog per thread: createDialog builds the dialog and bar and stores
 * both in objs, then run reads its own thread's entry in the shared map each second and shows it
 * as a percentage. When done, run disposes the dialog, shows a completion message and removes its
 * entry. Other threads report progress only by writing to VAR_NUM_MAP under this thread's id.
 */
package code.zprocess;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 工具类
 * 封装了一个基于java swing的进度条弹框服务类，专门用于进度监控
 */
public class ZProcess implements Runnable {

    //常量
    private final int BIG_NUM = 100;//进度条最大值
    private final int MIN_NUM = 0;//进度条最小值
    private final int processbarH = 30;//进度条高度
    private final int processbarPaddingW = 5;//进度条左右padding距离
    private final String J_DIALOG = "jd";//弹框框key信息存储在map中
    private final String J_PROCESS_BAR = "jprocess_bar";//进度条的key信息存储在map中

    //核心变量
    private Map<String, Object> objs = new HashMap<>();

    //Map，存放的是多个正在进行的进度条，用他们已经完成的值和对应的唯一Id进行存储
    static final Map<Long, Integer> VAR_NUM_MAP = new ConcurrentHashMap<>();

    //线程中对应的进度条应该完成的值
    private int SIZE = 0;

    //假设这个size是进度条应该进行的值
    protected ZProcess(int size) {
        this.SIZE = size;
    }

    /**
     * Polls the shared map once a second until the count reaches SIZE or the bar hits 100.
     */
    @Override
    public void run() {
        // Must come first, since the next two lines read both components back from objs.
        createDialog();//核心方法
        JDialog jd = (JDialog) objs.get(J_DIALOG);//拿到弹框对象
        JProgressBar jpb = (JProgressBar) objs.get(J_PROCESS_BAR);//拿到进度条对象

        // Equals the tid that ZParameters stored, because that is this thread's id.
        long id = Thread.currentThread().getId();//得到我们的当前进度条的id号

        System.out.println("Zprocess中的tid：" + id + " size：" + this.SIZE);

        float currentNum = 0;//当前完成的数量运行起来的时候值是0
        float fns;//用一个最终的float来存放小数点的数值

        do {
            int k = 0;//初始化当前工作完成的数量
            // A missing entry counts as 0, as before the first report.
            if (VAR_NUM_MAP.get(id) != null) {
                k = VAR_NUM_MAP.get(id);//获取当前线程的进度条工作完成的数量
            }
            currentNum = k;//存起来
            // Example: SIZE 3 and k 1 give 33.333332; SIZE 0 and k 0 give NaN, and the loop then
            // ends after one pass.
            float cb = (currentNum / SIZE) * 100;//当前完成的数量除以应该完成的数量，然后乘以100

            // Below 0.001 valueOf writes e.g. "5.0E-4", which would be cut to 5.
            String cs = String.valueOf(cb < 0.001f ? 0f : cb);

            int dot = cs.indexOf(".");//点在第几位

            String ns = cs;//界面中最终显示的值

            if (dot != -1) {
                // Keeps one decimal: "33.333332" becomes "33.3", which parses to 33.3, and the bar
                // gets 33.
                ns = cs.substring(0, dot + 2);
            }
            fns = Float.parseFloat(ns);

            // Caps counts above SIZE at 100, which also lets the loop condition end.
            if(fns>=BIG_NUM){
                fns=BIG_NUM;
            }

            jpb.setValue((int) fns);

            /*延迟一秒钟*/
            try {
                // Sleeping before the condition check keeps the last value on screen for a second
                // before the dialog closes.
                Thread.sleep(1000);
            }catch (InterruptedException e){
                e.printStackTrace(System.out);
            }
        } while (currentNum < SIZE&&!(fns==BIG_NUM));

        /*完成之后关闭弹框，并且去除当前对应的Map中某个线程运行情况的数值对象*/

        jpb.setString("successful!");
        jd.dispose();
        objs = null;
        JOptionPane.showMessageDialog(null, "运行完成", id + ":执行情况", JOptionPane.PLAIN_MESSAGE);
        // Removing the entry leaves no count behind for this finished id.
        VAR_NUM_MAP.remove(id);
    }

    /**
     * 弹出框
     */
    void createDialog() {
        JDialog jd = new JDialog();
        // addProcessBar sizes the panel and bar from this width and height, so they must be set
        // first.
        jd.setSize(300, 90);//设置窗口界面大小，宽度+高度，（上边的进度条是高度是最好的高度，所以大一点）
        jd.setResizable(false);//固定窗口，不允许改变大小
        jd.setTitle("进度条");//窗口标题
        jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);//设置窗口关闭的时候执行的方法
        jd.setAlwaysOnTop(true);//设置置顶窗口
        jd.setLocationRelativeTo(null);//设置窗口在屏幕中的位置，这里使用null，表示居中
        jd.setLayout(null);//设置窗口分布方式，为null，手动设置布局方式
        addProcessBar(jd);//核心方法
    }

    void addProcessBar(JDialog jd) {//jd是我们上边创建的窗口对象
        JPanel p = new JPanel();//新建一个panel用来装工作条

        JProgressBar jpb = new JProgressBar();//进度条对象
        p.setBounds(0, 0, jd.getWidth(), jd.getHeight());//这个就是左边的坐标，宽度，高度，panel移动到窗口上
        p.setLayout(null);

        /*下面开始设置进度条的基本属性*/
        jpb.setMaximum(BIG_NUM);//设置最大值
        jpb.setMinimum(MIN_NUM);//设置最小值

        jpb.setStringPainted(true);//显示百分比
        // With height 90 and a bar height of 30, the bar's top is at 20 and its width is 300 - 10
        // = 290.
        jpb.setBounds(processbarPaddingW, (jd.getHeight() - processbarH) / 3, p.getWidth() - (2 * processbarPaddingW),
                processbarH);

        /*将进度条放在p上面*/
        p.add(jpb);

        jd.add(p);
        jd.setVisible(true);//设置显示界面
        objs.put(J_DIALOG, jd);
        objs.put(J_PROCESS_BAR, jpb);
    }

}
