/*
 * Helpers for finding an address string of the host and for generating transaction numbers. The
 * number is built from a buyer's phone value, a timestamp and nanoTime digits.
 */
package kr.fendelio.adapter.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtil {
    private static final Logger logger = LoggerFactory.getLogger(CommonUtil.class);

    /**
     * One formatter instance is shared by all callers; SimpleDateFormat is not thread-safe, and
     * its only use is inside the synchronized genMoidByBuyerHp.
     */
    private static final SimpleDateFormat sdfyyMMddHHmmss = new SimpleDateFormat("yyMMddHHmmss");

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first address text
     * containing a dot; returns null if none matches or a SocketException occurs.
     */
    public static String getServerIp() {
        String ip = null;

        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            boolean isBreak = true;

            while (networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();

                Enumeration<InetAddress> addresses = network.getInetAddresses();

                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    String hostAddress = address.getHostAddress();

                    // A dot selects dotted IPv4 text, since IPv6 text uses colons.
                    if (hostAddress != null && hostAddress.indexOf(".") != -1) {
                        ip = address.getHostAddress();
                        isBreak = false;
                        break;
                    }
                }

                // isBreak becomes false only once a match is found, so this ends the outer
                // interface loop too.
                if (isBreak == false)
                    break;
            }
        }
        catch (SocketException e) {
            logger.error(e.getMessage(), e);
        }

        return ip;
    }

    /* 거래번호 채번 */
    public static final synchronized String genMoidByBuyerHp(String buyerHp) {
        long curTimeMills = System.currentTimeMillis();

        String nanoTime = String.valueOf(System.nanoTime());

        int nanoLen = nanoTime.length();

        // Takes the 4 digits just above the lowest 5. For example, nanoTime "123456789012345" has
        // length 15, and substring(6, 10) gives "7890". The nanoTime text must be at least 9
        // characters long.
        StringBuffer moid = new StringBuffer().append(buyerHp).append(sdfyyMMddHHmmss.format(new Date(curTimeMills)))
                .append(nanoTime.substring(nanoLen - 9, nanoLen - 9 + 4));

        return moid.toString();
    }
}
