/*
 * Front object for callers: giving a completion count starts a progress dialog thread, and
 * dynamicNumber reports the count done so far to it.
 */
package code.zprocess;

/**
 * 进度条类
 */
public class PrB{

    private ZParameters zparam = null;//创建进度条参数对象
    private int size = 0;//工作要完成的数量

    public PrB(int s) {
        zparam=new ZParameters();//初始化参数对象

        zparam.setMUTIL_SIZE(s);//设置完成的值
    }

    public PrB(){
        this.zparam=new ZParameters();//初始化参数对象
    }
    /**
     * Each call starts another dialog thread with its own id.
     */
    public void setSize(int s) {//单独设置进度条的完成值
        this.size = s;
        this.zparam.setMUTIL_SIZE(size);
    }

    public void dynamicNumber(int n){//更新当前工作完成的数量
        this.zparam.changeMutilThreadNum(n);
    }
}
