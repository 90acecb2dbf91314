/*
 * Reads the step count from the first argument, sleeps half a second per step and reports each
 * finished count.
 */
import code.zprocess.PrB;

/**
 * 示例：N项工作，每完成一项就报告一次，进度条从0走到结束
 */
public class Example {
    public static void main(String[] args) throws InterruptedException {
        int n = Integer.parseInt(args[0]);//工作的数量
        PrB bar = new PrB(n);//弹出进度条
        for (int i = 1; i <= n; i++) {
            Thread.sleep(500);//一项小工作
            bar.dynamicNumber(i);//报告完成的数量
        }
    }
}
