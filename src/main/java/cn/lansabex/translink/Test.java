/*
 * Console helpers: a truncating two-decimal formatter, a BigDecimal comparison with an AES
 * decryption check, and a tally of accuracy over hard-coded daily records. main runs only des.
 */
package cn.lansabex.translink;

import cn.lansabex.core.utils.AESUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Test {

    /**
     * RoundingMode.DOWN truncates toward zero, so 1.239 gives "1.23" and -1.239 gives "-1.23".
     */
    public static String keepTwoDecimals(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    public static String des() {
        BigDecimal decimal = new BigDecimal("0.1");
        // 0.1 at scale 2 is 0.10, and comparing it with zero prints 1.
        BigDecimal setScale = decimal.setScale(2, RoundingMode.HALF_UP);
        System.out.println(setScale.compareTo(new BigDecimal("0")));

        try {
            String encrypted = "087Lfxx3po0dD8CCZdZyYwJ2GSyJ1/0LjYgXhDuJ848ouw9fkP8/RXOS6GvYH24mt5mvLdLXgjn+UNQfOpDiTsl2Jxa99MoJv2i2H1WPfwXSk+IfiQjua8r160R7uAzuzBJlMBlgWR5xZtn7Urh3luH7V68OsZBm23HAUoTOtkhfBFZf0IkO6gFfHp+rTbj8BGmfrUIHwlH5d8pWKGZUr6wpliM3XovD7FtQmpPFTGka5SyVwBGS5vzOUs/jiDL9Dvpjabx7MWL0pXUWrU2i5kT+DsSW9IpP1rynpgnbiLb5fYgHTr3bBqm7Tvp8u1uflTSFD4aw5UvQaw2Y3HovHnlXlEokO5hEAcCQoDf9C8/BeDgVe6K8kBR+1SDLTlHGX0qsL3YFYVq+GJwGQ8S+oqJTpPKpDX85vRNMSCBchSp7R2l5DFkNy0jvt0nuKFsyoWwW8/nSXKVpfSA+Sl5c96XXCW98xjtV3DWXKEZ7e3c7OM8dEkmMKOuAUiSO97AF9LReEoDpiCUtBKf+FzBTeA==";
            // Prints the decrypted text. Any exception is printed, and the method returns ""
            // either way.
            String decryptedData = AESUtil.desEncryptJava(encrypted);
            System.out.println(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Holds a date label and that day's encoded entries, decoded in c.
     */
    private static class Data {
        String date;
        int[] num;

        public Data(String date, int... num) {
            this.date = date;
            this.num = num;
        }
    }

    private static Data[] data() {
        return new Data[]{
                new Data("11.18", 1003, 12, 10, 14, 11, 13, 9, 13, 10),
                new Data("11.19", 1007, 11, 14, 12, 12, 13, 14, 11, 12),
                new Data("11.27", 1513),
                new Data("11.28", 505, 9, 7),
                new Data("11.29", 1003, 9, 12, 11, 10, 11, 8, 10, 10, 10, 14, 10, 9, 13, 8, 14),
                new Data("11.30", 1008, 8, 12, 12, 13, 14, 12, 12, 10, 10),
                new Data("12.01", 1005, 11, 11, 10, 13, 8, 9, 11, 11, 11, 10, 10, 9, 10),
                new Data("12.02", 1007, 12, 10, 9, 8, 12, 12, 12, 13),
                new Data("12.02", 1008, 13, 10, 13),
        };
    }

    /**
     * 计算并打印每天及累计的正确率
     **/
    private static void c() {
        Data[] data = data();
        // The running totals start from earlier counts; the last summary subtracts these same
        // numbers back out.
        int total = 7936;// 分母
        int current = 5358; // 分子
        for (int i = 0; i < data.length; i++) {
            System.out.println("|                                                           |");
            System.out.println("|---------------------\t\t" + data[i].date + "\t\t--------------------|");
            System.out.println("|                                                           |");
            double nowCurrent = 0; // 当天正确的数量
            double nowTotal = 0; // 当天总数
            for (int j = 0; j < data[i].num.length; j++) {
                // A value over 100 packs attempts in the hundreds and the correct count in the
                // remainder: 1003 gives 3 of 10, and 1513 gives 13 of 15. A value of 100 or less
                // counts as 15 attempts, so 12 gives 12 of 15, and exactly 100 gives 0 of 15.
                int n = data[i].num[j] % 100;
                int t;
                if (data[i].num[j] > 100) {
                    t = (data[i].num[j] / 100);
                } else {
                    t = 15;
                }
                current += n;
                nowCurrent += n;
                total += t;
                nowTotal += t;
                // Dividing doubles avoids integer division; the running ratio includes this entry.
                double p = Double.valueOf(n) / Double.valueOf(t);
                double totalP = Double.valueOf(current) / Double.valueOf(total);
                // Uses ANSI escapes: cyan underline with an up arrow when the entry beats the
                // running ratio, red with a down arrow otherwise.
                if (p > totalP) {
                    System.out.printf("|\t\t\u001B[36;4m总：%d/%d=%s\t单次：%d/%d=%s \t\t⬆\u001B[0m\t|%n", current, total, String.format("%.6f", totalP), n, t, String.format("%.3f", p));
                } else {
                    System.out.printf("|\t\t\u001B[31;4m总：%d/%d=%s\t单次：%d/%d=%s \t\t⬇\u001B[0m\t|%n", current, total, String.format("%.6f", totalP), n, t, String.format("%.3f", p));
                }
            }

            System.out.println("|\t\t当天正确率" + nowCurrent + "/" + nowTotal + "\t=\t" + nowCurrent / nowTotal + "\t\t\t|");
            System.out.println("|                                                           |");
            System.out.println("|-----------------------------------------------------------|");
        }

        // Takes out the starting counts, giving the ratio over the listed days alone.
        System.out.println("-----去除之前的----" + (current - 5358.0) + "/" + (total - 7936.0) + "=" + (current - 5358.0) / (total - 7936.0) + "-----");

        double per = 0.68;
        // How many of the next 15 must be right to reach 68%, truncated. With total 8000 and
        // current 5400: 8015 × 0.68 = 5450.2, minus 5400 is 50.2, so 50.
        int x = (int) ((total + 15) * per - current);
        System.out.println("再来15个,要对" + x + "个,到" + per);
    }

    public static void main(String[] args) throws InterruptedException {
        des();
    }
}
