/*
 * Ties a target count to one dialog thread and forwards reported counts to it through ZProcess's
 * shared map, keyed by that thread's id.
 */
package code.zprocess;

public class ZParameters {
    protected int MUTIL_SIZE = 0;//存放对应进度条的完成值
    private long tid = 0;//当前进度条的id号，这个值唯一

    /**
     * Writes to key 0 until setMUTIL_SIZE has run.
     */
    protected void changeMutilThreadNum(int n) {//设置存储Map中的值
        ZProcess.VAR_NUM_MAP.put(tid,n);//在Map中存入数据，将当前的tid对应的完成值传入n
    }

    protected int getMUTIL_SIZE() {
        return MUTIL_SIZE;
    }

    protected void setMUTIL_SIZE(int s) {
        this.MUTIL_SIZE = s;
        ZProcess zproc = new ZProcess(s);
        Thread tha = new Thread(zproc);
        tha.start();

        /*用于存储不同的当前进度条的运行情况*/
        this.tid = tha.getId();
    }
}
