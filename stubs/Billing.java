/**
 * Stand-in for the billing service of the phone operator, which is not rebuilt. Every purchase
 * (一次两元 for a skill use, 此物品仅4元 for an item) is answered unpaid, so nothing is granted;
 * only a test's own call to setPaid changes the answer.
 */
public final class Billing {
    private static boolean paid;

    /** For tests only. */
    static void setPaid(boolean value) {
        paid = value;
    }

    /** Asks to charge the given amount in yuan; true when it was paid. */
    public static boolean pay(int yuan) {
        System.out.println("billing stand-in: " + yuan + " yuan, " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}
