/*
 * Handles incoming SMS broadcasts. onReceive joins the bodies of all message parts and compares
 * the sender with each stored device number. For each match it makes that device active and passes
 * the text to getPersianText. getPersianText lowercases the text and tries a fixed chain of
 * parsers. Each parser recognises one reply format by a prefix or keyword, records what it finds
 * through mshDevice.putValue under keys such as "arm", "power", "line" and "r1" to "r4", and
 * returns a Persian summary, or "" so the next parser can try. All writes go to whichever device
 * was made active just before the call, so setActiveDeviceId must come before getPersianText.
 */
package ir.rentazo.Highsec550;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Holds no fields. Everything it reads or writes goes through the static mshDevice calls, so the
 * static parsers below need no instance.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Any exception, such as a missing "pdus" extra or an empty stored number, is swallowed by the
     * empty catch. The broadcast never fails, and nothing after the failing step is recorded.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            String str = "";
            if (bundle != null) {
                // "pdus" holds one raw PDU per message part. The loop joins the part bodies in
                // order and puts a newline after each, so parts "abc" and "def" give "abc\ndef\n".
                // If the extra is absent, pdus is null and pdus.length throws into the outer
                // catch.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                    str += msgs[i].getMessageBody();
                    str += "\n";
                }
                // The sender of the first part stands for the whole joined text.
                String smsFrom=msgs[0].getOriginatingAddress();
                // The context is handed to mshDevice before any of its lookups in this method.
                mshDevice.setAppContext(context);
                int k=mshDevice.getDeviceCount();
                // lm builds a diagnostic log of the sender, every device id and number compared,
                // and " true" after each match. It is saved under the public value "lm" after the
                // loop.
                String lm="Sender="+smsFrom;
                // Device ids run from 1 to getDeviceCount inclusive. If several ids match, each
                // becomes active in turn and the same text is parsed once per match, so the last
                // matching id stays active.
                for(int i=1;i<=k;i++){
                    // A null stored number, or an empty one, makes kk.substring(1) throw. That
                    // ends the loop and skips the "lm" write below.
                    String kk=mshDevice.getDeviceNumberById(i);
                    lm+="\nid="+i+" number="+kk;
                    // the sender matches a device when its last 10 digits equal the stored number without its leading digit
                    if(smsFrom.length()>=10 && (smsFrom.substring(smsFrom.length()-10)).equals(kk.substring(1))){
                        // Example: sender "+989121234567" ends in "9121234567", and stored
                        // "09121234567" without its first character is also "9121234567", so id i
                        // is a match.
                        lm+=" true";
                        mshDevice.setActiveDeviceId(i);
                        getPersianText(str, context, intent);
                    }
                }
                // Runs only after the whole loop completes, so an exception inside the loop leaves
                // the previous "lm" value in place.
                mshDevice.putPublicValue("lm", lm);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The first parser to return a non-empty string decides the result, and ChargeSMS is the last
     * resort. Several parsers have no try of their own. An exception from one of them lands in the
     * catch below while result still holds "" from the previous parser, so the chain stops and ""
     * is returned. Parsers may write values before deciding the text is not theirs, so a "" result
     * does not mean nothing was recorded.
     */
    public static String getPersianText(String str, Context context, Intent intent) {
        // Lowercasing happens before the replace, so "Stop Diall - ..." also becomes "system ..."
        // and reaches the system-report parsers. Trimming removes the trailing newline that
        // onReceive appends.
        str = str.toLowerCase().replace("stop diall -", "system").trim();
        String result = "";
        try {
            // Runs first so the twelve-field system report is consumed before SystemStatus, which
            // would parse the same "system" prefix with different field positions.
            result = SystemStatus990208(str);
            if (!result.equals("")) {
                return result;
            }
            result = ChangePass(str);
            if (!result.equals("")) {
                return result;
            }
            result = RelayChange(str);
            if (!result.equals("")) {
                return result;
            }
            // ZoneStatus must run before ZoneChange. Otherwise a "zone1:..." report would be taken
            // by ZoneChange's single-letter "z" branch as zone "o".
            result = ZoneStatus(str);
            if (!result.equals("")) {
                return result;
            }
            result = ZoneChange(str);
            if (!result.equals("")) {
                return result;
            }
            result = TrigerChange(str);
            if (!result.equals("")) {
                return result;
            }
            result = PowerChange(str);
            if (!result.equals("")) {
                return result;
            }
            result = LineChange(str);
            if (!result.equals("")) {
                return result;
            }
            // ArmChange precedes SystemArmStatus. Any text containing "system is arm", "system is
            // disarm" or "system is halfarm" is therefore answered by ArmChange.
            result = ArmChange(str);
            if (!result.equals("")) {
                return result;
            }
            result = SystemArmStatus(str);
            if (!result.equals("")) {
                return result;
            }
            result = SystemStatus(str);
            if (!result.equals("")) {
                return result;
            }
            // PhoneNumbers must precede PhoneNumber because a list starting "sa " also begins with
            // "sa", which PhoneNumber would claim as a single entry.
            result = PhoneNumbers(str);
            if (!result.equals("")) {
                return result;
            }
            result = PhoneNumber(str);
            if (!result.equals("")) {
                return result;
            }
            result = TrigerStatus(str);
            if (!result.equals("")) {
                return result;
            }
            result = RelayStatus(str);
            if (!result.equals("")) {
                return result;
            }
            result = Signal(str);
            if (!result.equals("")) {
                return result;
            }
            result = SystemStatus2(str);
            if (!result.equals("")) {
                return result;
            }
            // Every text that no earlier parser claimed ends here, and ChargeSMS's answer is
            // returned unchanged.
            result = ChargeSMS(str);
        } catch (Exception ex) {
        }
        return result;
    }
    /**
     * Expects text starting "system" that splits on ':' into exactly 12 fields. Field 1 gives the
     * arm state and method, and field 2 gives the identifier up to its first space. Fields 3 to 8
     * give power, line and relays 1 to 4, fields 10 and 11 give language and secret reporting, and
     * field 9 is not read. Character 0 of each field is skipped, so " on" reads as "on". An
     * exception in the outer try returns whatever text was built so far, which stops the chain in
     * getPersianText if it is non-empty.
     */
    private static String SystemStatus990208(String str) {
        String res="";
        try{
            // Text shorter than 6 characters throws here, and the catch returns "".
            if (str.substring(0,6).equals("system")){
                String[] list= str.split(":");
                if (list.length==12){
                    // Characters 1 to 3 of field 1 choose the state: "arm" is on, "hal" is half,
                    // and anything else, such as "dis", is off.
                    if (list[1].substring(1,4).equals("arm")) {
                        res += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else if (list[1].substring(1,4).equals("hal")){
                        mshDevice.putValue("arm","half");
                        res+="دزدگیر نیمه فعال";
                    }
                    else {
                        res += "دزدگیر غیرفعال\n\r";
                        mshDevice.putValue("arm", "off");
                    }
                    // The test is > 0 rather than != -1, so "call" or "sms" at the very start of
                    // the field does not count and falls to the remote branch.
                    if (list[1].indexOf("call")>0) {
                        mshDevice.putValue("armType","call");
                        res += "با تماس\n\r";
                        // The identifier runs from the start of field 2 to its first space. With
                        // no space, indexOf gives -1, substring throws, and the outer catch
                        // returns the text built so far.
                        String kk = list[2].substring(0, list[2].indexOf(" "));
                        res += kk + "\n\r";
                        mshDevice.putValue("armInfo",kk);
                    }
                    else if (list[1].indexOf("sms")>0) {
                        mshDevice.putValue("armType","sms");
                        res += "با اس ام اس\n\r";
                        String kk = list[2].substring(0, list[2].indexOf(" "));
                        res += kk + "\n\r";
                        mshDevice.putValue("armInfo", kk);
                    }
                    else {
                        mshDevice.putValue("armType","remote");
                        res += "با  ریموت\n\r";
                        // Only the remote branch has its own catch. A missing space returns
                        // immediately with the arm lines, skipping power, line, relays, language
                        // and secret.
                        try {
                            String kk = list[2].substring(0, list[2].indexOf(" "));
                            // A stored display name for the remote is looked up under
                            // "remote<id>name", with the raw id as default. For example, id "2"
                            // reads key "remote2name" and falls back to "2".
                            kk = mshDevice.getValue("remote" + kk + "name", kk);
                            res += kk + "\n\r";
                            mshDevice.putValue("armInfo", kk);
                        }
                        catch (Exception ex){
                            return res;
                        }
                    }
                    if (list[3].substring(1,3).equals("on")) {
                        res += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        res += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }
                    if (list[4].substring(1,3).equals("on")) {
                        res += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        res += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }
                    if (list[5].substring(1,3).equals("on")) {
                        res += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        res += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }
                    if (list[6].substring(1,3).equals("on")) {
                        res += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        res += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                    if (list[7].substring(1,3).equals("on")) {
                        res += "خروجی 3 فعال\n\r";
                        mshDevice.putValue("r3", "on");
                    } else {
                        res += "خروجی 3 غیرفعال\n\r";
                        mshDevice.putValue("r3", "off");
                    }
                    if (list[8].substring(1,3).equals("on")) {
                        res += "خروجی 4 فعال\n\r";
                        mshDevice.putValue("r4", "on");
                    } else {
                        res += "خروجی 4 غیرفعال\n\r";
                        mshDevice.putValue("r4", "off");
                    }
                    res+=" OK";
                    if (list[10].substring(1,3).equals("en")) {
                        res += "زبان انگلیسی\n\r";
                        mshDevice.putValue("language", "en");
                    } else {
                        res += "زبان فارسی\n\r";
                        mshDevice.putValue("language", "fa");
                    }
                    if (list[11].substring(1,3).equals("on")) {
                        res += "گزارش محرمانه فعال\n\r";
                        mshDevice.putValue("secret", 1);
                    } else {
                        res += "گزارش محرمانه غیر غیرفعال\n\r";
                        mshDevice.putValue("secret", 0);
                    }
                }



                // These checks run for any text starting with "system", even when it does not have
                // 12 fields. They can set "arm" to half or the keypad type while the method still
                // returns "", letting later parsers run on the same text.
                if (str.indexOf("halfarm")!=-1){
                    mshDevice.putValue("arm", "half");
                }
                if (str.indexOf("keypad-user")!=-1){
                    mshDevice.putValue("armType", "keypad");
                    mshDevice.putValue("armInfo","Main User");
                }
            }
            else if (str.indexOf("halfarm")!=-1){
                // Text not starting with "system" but containing "halfarm" still marks the device
                // half-armed, with an empty result.
                mshDevice.putValue("arm", "half");
            }
        }
        catch (Exception ex){
        }
        return res;
    }
    /**
     * For text starting "r1", splitting on '=' puts relays 1 to 6 in items 1 to 6. The first three
     * characters of each are trimmed and stored as "r<i>": "off" gives an inactive label and
     * anything else an active one. Example "r1=on r2=off r3=..." gives item 1 "on r2", read as "on
     * ", stored as "on". Item 7's characters 1 to 3 give the arm state. No try here, so fewer than
     * 8 items or short items throw into getPersianText's catch and end the chain.
     */
    private static String RelayStatus(String str){
        if (str.startsWith("r1")){
            String[] item= str.split("=");
            String s="";
            for(int i=1;i<=6;i++) {
                String k = item[i];
                k = k.substring(0, 3);
                mshDevice.putValue("r" + i, k.trim());
                if (k.equals("off"))
                    k = "غیر فعال";
                else
                    k = "فعال";
                s += "\n\r خروجی " + i + " : " + k + " است.";
            }
            String k = item[7];
            k = k.substring(1, 4);
            if (k.equals("arm")) {
                k = "فعال";
                mshDevice.putValue("arm", "on");
            }
            else if (k.equals("hal")){
                k="نیمه فعال ";
                mshDevice.putValue("arm", "half");
            }
            else {
                k = "غیر فعال";
                mshDevice.putValue("arm", "off");
            }
            s += "\n\r دزدگیر : " + k + " است.";
            return s;
        }
        return "";
    }
    /**
     * Examines the text between the first and second "system". It checks characters 1 to 3 and,
     * when they hold no state word, characters 4 to 6. Example "system is arm": dd[1] is " is
     * arm", characters 1 to 3 are "is " (no match), and characters 4 to 6 are "arm", so "arm"
     * becomes on. "in5" is written for on and off but not half. Text ending exactly in "system"
     * splits into one element and returns "". A segment shorter than 4 throws and ends the chain.
     */
    private static String SystemStatus2(String str) {
        String s = "";
        String[] dd = str.split("system");
        if (dd.length > 1) {
            String v = dd[1].substring(1, 4);
            if (v.equals("dis")) {
                s = "دزدگیر غیرفعال";
                mshDevice.putValue("arm", "off");
                mshDevice.putValue("in5", "غیر فعال");
            } else if (v.equals("hal")) {
                s = "دزدگیر نیمه فعال";
                mshDevice.putValue("arm", "half");
            } else if (v.equals("arm")) {
                s = "دزدگیر فعال";
                mshDevice.putValue("arm", "on");
                mshDevice.putValue("in5", "فعال");
            } else {
                String v2 = dd[1].substring(4, 7);
                if (v2.equals("dis")) {
                    s = "دزدگیر غیرفعال";
                    mshDevice.putValue("arm", "off");
                    mshDevice.putValue("in5", "غیر فعال");
                } else if (v2.equals("hal")) {
                    s = "دزدگیر نیمه فعال";
                    mshDevice.putValue("arm", "half");
                } else if (v2.equals("arm")) {
                    s = "دزدگیر فعال";
                    mshDevice.putValue("arm", "on");
                    mshDevice.putValue("in5", "فعال");
                }
            }
        }
        return s;
    }
    /**
     * For text starting "triger", fields 1 to 4 after splitting on ':' give "in1" to "in4". Field
     * 5 gives "in6" and field 6 gives "in7". Each reads characters 1 to 3, where "off" means one
     * label and anything else the other. The stored values are the Persian labels, not "on" or
     * "off". The same "in" keys are also written by ZoneStatus. No try, so missing fields throw
     * out to getPersianText.
     */
    private static String TrigerStatus(String str) {
        if (str.startsWith("triger")) {
            String[] item = str.split(":");
            String s = "";
            String k;
            for (int i = 1; i <= 4; i++) {
                k = item[i];
                k = k.substring(1, 4);
                if (k.equals("off")) {
                    k = "غیر فعال";
                } else {
                    k = "فعال";
                }
                s += "\n\r تریگر " + i + " : " + k + " است.";
                mshDevice.putValue("in" + i, k);
            }
            k = item[5];
            k = k.substring(1, 4);
            if (k.equals("off")) {
                k = "قطع";
            } else {
                k = "وصل";
            }
            mshDevice.putValue("in6", k);
            s += "\n\r خط : " + k + " است.";
            k = item[6];
            k = k.substring(1, 4);
            if (k.equals("off")) {
                k = "قطع";
            } else {
                k = "وصل";
            }
            mshDevice.putValue("in7", k);
            s += "\n\r برق : " + k + " است.";
            k = item[7];
            k = k.trim();
            // Field 7 is compared whole after trimming. Anything other than exactly "disarm" or
            // "halfar", such as extra words after the state, falls to the armed branch.
            if (k.equals("disarm")) {
                k = "غیر فعال";
                mshDevice.putValue("arm", "off");
                mshDevice.putValue("in5", k);
            } else if (k.equals("halfar")) {
                k = "دزدگیر نیمه فعال";
                mshDevice.putValue("arm", "half");
            } else {
                k = "فعال";
                mshDevice.putValue("in5", k);
                mshDevice.putValue("arm", "on");
            }
            s += "\n\r دزدگیر : " + k + " است.";
            return s;
        }
        return "";
    }
    /**
     * The first two characters choose a key. "sa", "ga" and "la" take a slot character at index 2
     * and the number from index 5, so "sa1: 0912" stores key "SA1" with "0912". "l0" to "l9" take
     * the number from index 4, so "l3: 0912" stores key "LA3" with "0912". Text of one or two
     * characters that matches a prefix makes substring(2, 3) throw, and with no try here that ends
     * the chain.
     */
    private static String PhoneNumber(String str) {
        String ss = str.substring(0, Math.min(2, str.length()));
        String n = "";

        if (ss.equals("sa"))
            n = "SA";
        if (ss.equals("ga"))
            n = "GA";
        if (ss.equals("la"))
            n = "LA";
        if (ss.equals("l0"))
            n = "LA0";
        if (ss.equals("l1"))
            n = "LA1";
        if (ss.equals("l2"))
            n = "LA2";
        if (ss.equals("l3"))
            n = "LA3";
        if (ss.equals("l4"))
            n = "LA4";
        if (ss.equals("l5"))
            n = "LA5";
        if (ss.equals("l6"))
            n = "LA6";
        if (ss.equals("l7"))
            n = "LA7";
        if (ss.equals("l8"))
            n = "LA8";
        if (ss.equals("l9"))
            n = "LA9";
        if (!n.equals("")) {
            String num = "";
            if (n.length() == 2) {
                if (str.length() > 5)
                    num = str.substring(5).trim();
                mshDevice.putValue(n + str.substring(2, 3), num);
                n = n + str.substring(2, 3) + ":" + num;
            } else {
                if (str.length() > 4)
                    num = str.substring(4).trim();
                mshDevice.putValue(n, num);
                n = n + str.substring(2, 3) + ":" + num;
            }

            return n;
        }
        return "";
    }
    /**
     * Matches a list of numbers opened by "s0:", "g0:", "l0:" or by "sa ", "ga ", "la ". "l0:"
     * with fewer than three ':'-separated fields is rejected, so a single "l0:" entry falls
     * through to PhoneNumber. Each field after a colon becomes entry i, stored under the key
     * letter plus i, for example "SA0".
     */
    private static String PhoneNumbers(String str) {
        String ss = str.substring(0, Math.min(3, str.length()));
        String n = "";
        if (ss.equals("s0:") || ss.equals("sa "))
            n = "SA";
        if (ss.equals("g0:") || ss.equals("ga "))
            n = "GA";
        if (ss.equals("l0:") || ss.equals("la "))
            n = "LA";
        if (ss.equals("l0:")) {
            if (str.split(":").length < 3) {
                n = "";
            }
        }
        if (!n.equals("")) {
            // Line breaks become spaces so that entries split across lines still end in a space
            // before the next label. A trailing space is appended and becomes part of the last
            // field.
            str = str.replace('\r', ' ');
            str = str.replace('\n', ' ');
            str += " ";
            String m = "";
            String[] dd = str.split(":");
            for (int i = 0; i < dd.length - 1; i++) {
                String d = dd[i + 1];
                String p = "";
                // For the first nine entries, the last two characters of a field are the next
                // entry's label and are dropped. Example: "s0:0912 s1:..." gives field "0912 s1",
                // trimmed to "0912". From the tenth entry on, the field is kept whole, and fields
                // of two characters or fewer give an empty entry.
                if (d.length() > 2 && i < 9)
                    p = d.substring(0, d.length() - 2);
                else if (d.length() > 2)
                    p = d.substring(0, d.length());
                // Anything from "triger" or "trg" onward is cut off, so trailing status text after
                // the last number is not stored with it.
                String[] item = p.split("triger");
                p = item[0];
                item = p.split("trg");
                p = item[0];
                m += "\n\r " + i + " : " + p;
                // Rewritten for every entry, so "PhoneDate" ends up holding the time of the last
                // entry stored.
                mshDevice.putValue("PhoneDate", new Timestamp(new Date().getTime()).toString());
                mshDevice.putValue(n + i, p.trim());
            }
            return m;
        }
        return "";
    }
    /**
     * Handles a "+csq" reply. The value runs from index 6 to the first comma and is parsed as a
     * float. Example "+csq: 17,0": index 6 starts "17,0", giving 17. That falls in the second band
     * (above 15 and not above 18), because every threshold is strictly greater-than. A non-numeric
     * value throws NumberFormatException, and with no try here the chain ends with "".
     */
    private static String Signal(String str) {
        String k = str.substring(0, Math.min(4, str.length()));
        if (k.equals("+csq")) {
            Float f = Float.parseFloat(str.substring(6).split(",")[0]);
            if (f > 18) {
                k = "آنتن دهی خیلی خوب";
            } else if (f > 15) {
                k = "آنتن دهی خوب";
            } else if (f > 13) {
                k = "آنتن دهی متوسط";
            } else if (f > 10) {
                k = "آنتن دهی ضعیف";
            } else if (f > 5) {
                k = "آنتن دهی خیلی ضعیف";
            } else {
                k = "بدون آنتن";
            }
            // The numeric value is stored as a Float, with "SignalDate" set to the current time as
            // a timestamp string.
            mshDevice.putValue("Signal", f);
            mshDevice.putValue("SignalDate", new Timestamp(new Date().getTime()).toString());
            return k;
        }
        return "";
    }
    /**
     * The new password is the four characters at indexes 10 to 13. In "new pass: 1234", 'n' is
     * index 0, ':' is index 8 and '1' is index 10, so "1234" is stored. Shorter text throws inside
     * the try and returns "".
     */
    private static String ChangePass(String str) {
        try {

            String s = str.substring(0, 8);
            if (s.equals("new pass")) {
                mshDevice.putValue("password", str.substring(10, 14));
                return "کلمه عبور تغییر کرد";
            }

        } catch (Exception ex) {
        }
        return "";
    }
    /**
     * "ChargeSMSdate" is read as milliseconds, defaulting to the current time. The text is kept
     * only when that date is after now plus one second. With no stored value the default is never
     * later than now plus one second, so "" is returned.
     */
    private static String ChargeSMS(String str) {
        // only keep the text while the stored charge date lies in the future
        try{
            java.sql.Date dt = new java.sql.Date(System.currentTimeMillis() + 1000);
            if (!new java.sql.Date(mshDevice.getValue("ChargeSMSdate", System.currentTimeMillis())).after(dt))
                return "";
        } catch (Exception ex) {
            return "";
        }


        // On acceptance, the receive time and the raw text are stored. The text is returned
        // unchanged even if storing throws.
        try {
            mshDevice.putValue("ChargeDate", new Timestamp(new Date().getTime()).toString());
            mshDevice.putValue("ChargeTXT", str);
            return str;
        } catch (Exception ex) {
            return str;
        }
    }
    /**
     * For text starting "relay", character 5 is the relay number. Any "on" in the text stores
     * "on"; otherwise "off" is stored and, if "off" appears, the inactive label is used. "on/off"
     * also contains "on", so it is checked afterwards and overrides to the momentary label,
     * storing "off". Example "relay2 on/off" stores "r2" as "off".
     */
    private static String RelayChange(String str) {
        String k = "";
        try {

            String s = str.substring(0, 5);
            if (s.equals("relay")) {
                String r = str.substring(5, 6);
                k = "خروجی " + r;
                String v = "on";
                if (str.indexOf("on") != -1) {
                    s = "فعال";
                } else {
                    if (str.indexOf("off") != -1) {
                        s = "غیر فعال";
                    }
                    v = "off";
                }
                if (str.indexOf("on/off") != -1) {
                    s = "لحظه ای";
                    v = "off";
                }
                k += s + " است";
                mshDevice.putValue("r" + r, v);
            }

        } catch (Exception ex) {
        }
        return k;
    }
    /**
     * Handles "system" reports in two layouts chosen by field count. With any count other than 7,
     * field 1 gives the state and method and field 2 the identifier. Fields 3 to 8 then give
     * power, line and relays 1 to 4, and optional fields 9 and 10 give language and secret. With
     * exactly 7 fields, the method and identifier come from the text after the first "by ", and
     * power starts at field 2. Exceptions are caught, and whatever summary was built so far is
     * returned.
     */
    private static String SystemStatus(String str) {
        String s = "";
        try {

            String sf = str.substring(0, 6);
            String[] dd;
            if (sf.equals("system")) {
                dd = str.split(":");
                int k;
                // k is the offset of the identifier field. The status fields are read at k+1
                // onward, so the same sequence of checks works with the identifier at field 2.
                if (dd.length != 7) {
                    k = 2;
                    String v = dd[1].substring(1, 4);
                    if (v.equals("arm")) {
                        s += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else if (v.equals("hal")) {
                        // Assigns rather than appends. s is still empty at this point, so the
                        // result is the same.
                        s = "دزدگیر نیمه فعال";
                        mshDevice.putValue("arm", "half");
                    } else {
                        s += "دزدگیر غیرفعال\n\r";
                        mshDevice.putValue("arm", "off");
                    }
                    if (dd[1].indexOf("sms") != -1) {
                        s += "با اس ام اس\n\r";
                        mshDevice.putValue("armType", "sms");
                        // The identifier runs up to the first space of field 2. With no space,
                        // substring throws and the outer catch returns the partial summary.
                        mshDevice.putValue("armInfo", dd[k].substring(0, dd[k].indexOf(" ")));
                    } else if (dd[1].indexOf("call") != -1) {
                        s += "با تماس\n\r";
                        mshDevice.putValue("armType", "call");
                        mshDevice.putValue("armInfo", dd[k].substring(0, dd[k].indexOf(" ")));
                    } else if (dd[1].indexOf("keypad") != -1) {
                        s += "با کیپد\n\r";
                        mshDevice.putValue("armType", "keypad");
                        mshDevice.putValue("armInfo", dd[k].substring(0, dd[k].indexOf(" ")));
                    } else {
                        String k2;
                        s += "با ریموت\n\r";
                        mshDevice.putValue("armType", "remote");
                        k2 = dd[k].substring(0, dd[k].indexOf(" "));
                        k2 = mshDevice.getValue("remote" + k2 + "name", k2);
                        s += k2 + "\n\r";
                        mshDevice.putValue("armInfo", k2);

                    }
                    if (dd[k + 1].substring(1, 3).equals("on")) {
                        s += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        s += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }
                    if (dd[k + 2].substring(1, 3).equals("on")) {
                        s += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        s += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }
                    if (dd[k + 3].substring(1, 3).equals("on")) {
                        s += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        s += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }
                    if (dd[k + 4].substring(1, 3).equals("on")) {
                        s += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        s += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                    if (dd[k + 5].substring(1, 3).equals("on")) {
                        s += "خروجی 3 فعال\n\r";
                        mshDevice.putValue("r3", "on");
                    } else {
                        s += "خروجی 3 غیرفعال\n\r";
                        mshDevice.putValue("r3", "off");
                    }
                    if (dd[k + 6].substring(1, 3).equals("on")) {
                        s += "خروجی 4 فعال\n\r";
                        mshDevice.putValue("r4", "on");
                    } else {
                        s += "خروجی 4 غیرفعال\n\r";
                        mshDevice.putValue("r4", "off");
                    }

                    // The language and secret fields are read only when present, so shorter
                    // reports still record everything before them.
                    if (dd.length > k + 7) {
                        if (dd[k + 7].substring(1, 3).equals("en")) {
                            mshDevice.putValue("language", "en");
                        } else {
                            mshDevice.putValue("language", "fa");
                        }
                    }
                    if (dd.length > k + 8) {
                        if (dd[k + 8].substring(1, 3).equals("on")) {
                            mshDevice.putValue("secret", 1);
                        } else {
                            mshDevice.putValue("secret", 0);
                        }
                    }
                } else {
                    k = 0;
                    String v = dd[1].substring(1, 4);
                    if (v.equals("arm")) {
                        s += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else if (v.equals("hal")) {
                        s = "دزدگیر نیمه فعال";
                        mshDevice.putValue("arm", "half");
                    } else {
                        s += "دزدگیر غیرفعال\n\r";
                        mshDevice.putValue("arm", "off");
                    }

                    // Text with no "by " makes index 1 out of range. The outer catch then returns
                    // only the arm line.
                    sf = str.split("by ")[1];
                    if (sf.indexOf('c') == 0) {
                        mshDevice.putValue("armType", "call");
                        s += "با تماس\n\r";
                        // Character 0 is the type letter and is skipped. For example,
                        // "c09121234567 ..." gives armInfo "09121234567".
                        String k2 = sf.substring(1, sf.indexOf(" "));
                        s += k2 + "\n\r";
                        mshDevice.putValue("armInfo", k2);
                    } else if (sf.indexOf('s') == 0) {
                        mshDevice.putValue("armType", "sms");
                        s += "با اس ام اس\n\r";
                        String k2 = sf.substring(1, sf.indexOf(" "));
                        s += k2 + "\n\r";
                        mshDevice.putValue("armInfo", k2);
                    } else {
                        mshDevice.putValue("armType", "remote");
                        s += "با  ریموت\n\r";
                        String k2 = sf.substring(1, sf.indexOf(" "));
                        k2 = mshDevice.getValue("remote" + k2 + "name", k2);
                        s += k2 + "\n\r";
                        mshDevice.putValue("armInfo", k2);
                    }
                    if (dd[k + 2].substring(1, 3).equals("on")) {
                        s += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        s += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }
                    if (dd[k + 3].substring(1, 3).equals("on")) {
                        s += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        s += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }
                    if (dd[k + 4].substring(1, 3).equals("on")) {
                        s += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        s += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }
                    if (dd[k + 5].substring(1, 3).equals("on")) {
                        s += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        s += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                    if (dd[k + 6].substring(1, 3).equals("on")) {
                        s += "خروجی 3 فعال\n\r";
                        mshDevice.putValue("r3", "on");
                    } else {
                        s += "خروجی 3 غیرفعال\n\r";
                        mshDevice.putValue("r3", "off");
                    }
                    if (dd[k + 7].substring(1, 3).equals("on")) {
                        s += "خروجی 4 فعال\n\r";
                        mshDevice.putValue("r4", "on");
                    } else {
                        s += "خروجی 4 غیرفعال\n\r";
                        mshDevice.putValue("r4", "off");
                    }

                }


                // As in SystemStatus990208, any "system" text containing these markers updates
                // "arm" and the keypad fields, even when the field layout above failed.
                if (str.indexOf("halfarm")!=-1){
                    mshDevice.putValue("arm", "half");
                }
                if (str.indexOf("keypad-user")!=-1){
                    mshDevice.putValue("armType", "keypad");
                    mshDevice.putValue("armInfo","Main User");
                }
            }
            else if (str.indexOf("halfarm")!=-1){
                mshDevice.putValue("arm", "half");
            }
        } catch (Exception ex) {
        }
        return s;
    }
    /**
     * For text starting "system is", "disarm" is tested before "halfarm", and armed is the
     * fallback. Both of the first two words contain "arm", so this order is needed. For "sms" or
     * "call", armInfo is the untrimmed text after the first ':'. For "remot", it is the text after
     * "remot", looked up as a remote name. Example "system is arm by remot3" looks up
     * "remote3name". Text shorter than 9 characters throws and returns "".
     */
    private static String SystemArmStatus(String str) {
        String k = "";
        try {
            String sf = str.substring(0, 9);
            if (sf.equals("system is")) {
                k = "دزدگیر ";
                if (str.indexOf("disarm") != -1) {
                    k += "غیر فعال ";
                    mshDevice.putValue("arm", "off");
                } else if (str.indexOf("halfarm") != -1) {
                    k ="دزدگیر " + "دزدگیر نیمه فعال";
                    mshDevice.putValue("arm", "half");
                } else {
                    k += " فعال ";
                    mshDevice.putValue("arm", "on");
                }

                if (str.indexOf("sms") != -1) {
                    mshDevice.putValue("armType","sms");
                    k += "پیامک";
                    mshDevice.putValue("armInfo",str.split(":")[1]);
                }
                else if (str.indexOf("call") != -1) {
                    mshDevice.putValue("armType","call");
                    k += "تماس";
                    mshDevice.putValue("armInfo",str.split(":")[1]);
                }
                else if (str.indexOf("remot") != -1) {
                    mshDevice.putValue("armType","remote");
                    k += "ریموت";
                    String kk=str.split("remot")[1];
                    mshDevice.putValue("armInfo",mshDevice.getValue("remote"+kk+"name",kk));
                }

                if (str.indexOf("halfarm")!=-1){
                    mshDevice.putValue("arm", "half");
                }
                return k;
            }
            else if (str.indexOf("halfarm")!=-1){
                mshDevice.putValue("arm", "half");
            }
        } catch (Exception ex) {
        }
        return k;
    }
    /**
     * Makes two passes over the text. The first looks for the English "system is arm", "system is
     * disarm" and "system is halfarm" phrases, and the second for Persian phrases; a Persian match
     * can overwrite values set by the English pass. Each match sets "arm", picks "armType" from
     * keyword order (keypad, then sms, then remote), and returns the whole input text as the
     * result.
     */
    private static String ArmChange(String str) {
        String k = "";
        try {

            if (str.indexOf("system is arm") != -1) {
                mshDevice.putValue("arm", "on");
                if (str.indexOf("keypad") != -1) {
                    mshDevice.putValue("armType", "keypad");
                } else if (str.indexOf("sms") != -1) {
                    mshDevice.putValue("armType", "sms");
                } else if (str.indexOf("remot") != -1) {
                    mshDevice.putValue("armType", "remote");
                }
                if (str.indexOf("main") != -1) {
                    mshDevice.putValue("armInfo", " Main User");
                }
                k = str;
            } else if (str.indexOf("system is disarm") != -1) {
                mshDevice.putValue("arm", "off");
                if (str.indexOf("keypad") != -1) {
                    mshDevice.putValue("armType", "keypad");
                } else if (str.indexOf("sms") != -1) {
                    mshDevice.putValue("armType", "sms");
                } else if (str.indexOf("remot") != -1) {
                    mshDevice.putValue("armType", "remote");
                }
                if (str.indexOf("main") != -1) {
                    mshDevice.putValue("armInfo", " Main User");
                }
                k = str;
            } else if (str.indexOf("system is halfarm") != -1) {
                mshDevice.putValue("arm", "half");
                if (str.indexOf("keypad") != -1) {
                    mshDevice.putValue("armType", "keypad");
                } else if (str.indexOf("sms") != -1) {
                    mshDevice.putValue("armType", "sms");
                } else if (str.indexOf("remot") != -1) {
                    mshDevice.putValue("armType", "remote");
                }
                if (str.indexOf("main") != -1) {
                    mshDevice.putValue("armInfo", " Main User");
                }
                k = str;
            }
            if (str.indexOf("دزدگیر فعال") != -1) {
                mshDevice.putValue("arm", "on");
                if (str.indexOf("صفحه") != -1 || str.indexOf("پد") != -1) {
                    mshDevice.putValue("armType", "keypad");
                } else if (str.indexOf("اس ام اس") != -1) {
                    mshDevice.putValue("armType", "sms");
                } else if (str.indexOf("ریموت") != -1) {
                    mshDevice.putValue("armType", "remote");
                }
                if (str.indexOf("کاربر") != -1) {
                    mshDevice.putValue("armInfo", "کاربر اصلی");
                }
                k = str;
            } else if (str.indexOf("دزدگیر غیرفعال") != -1) {
                mshDevice.putValue("arm", "off");
                if (str.indexOf("صفحه") != -1 || str.indexOf("پد") != -1) {
                    mshDevice.putValue("armType", "keypad");
                } else if (str.indexOf("اس ام اس") != -1) {
                    mshDevice.putValue("armType", "sms");
                } else if (str.indexOf("ریموت") != -1) {
                    mshDevice.putValue("armType", "remote");
                }
                if (str.indexOf("کاربر") != -1) {
                    mshDevice.putValue("armInfo", "کاربر اصلی");
                }
                k = str;
            } else if (str.indexOf("دزدگیر نیمه فعال") != -1) {
                mshDevice.putValue("arm", "half");
                if (str.indexOf("صفحه") != -1 || str.indexOf("پد") != -1) {
                    mshDevice.putValue("armType", "keypad");
                } else if (str.indexOf("اس ام اس") != -1) {
                    mshDevice.putValue("armType", "sms");
                } else if (str.indexOf("ریموت") != -1) {
                    mshDevice.putValue("armType", "remote");
                }
                if (str.indexOf("کاربر") != -1) {
                    mshDevice.putValue("armInfo", "کاربر اصلی");
                }
                k = str;
            } else if (str.indexOf("دزد") != -1 && str.indexOf("فعال") != -1) {
                String vv = str.substring(6, 10);
                if (vv.equals("فعال")) {
                    mshDevice.putValue("arm", "on");
                } else if (vv.indexOf("مه") != -1) {
                    mshDevice.putValue("arm", "half");
                } else {
                    mshDevice.putValue("arm", "off");
                }
                // Without the keypad word, armInfo is the field after the first ':', resolved
                // through the "remote<id>name" lookup. A missing ':' throws, and the outer catch
                // returns k as set by any earlier match.
                if (str.indexOf("پد") == -1) {
                    String ii = str.split(":")[1];
                    mshDevice.putValue("armInfo", mshDevice.getValue("remote" + ii + "name", ii));
                }
                if (str.indexOf("اس ام اس") != -1) {
                    mshDevice.putValue("armType", "sms");
                } else if (str.indexOf("تماس") != -1) {
                    mshDevice.putValue("armType", "call");
                } else if (str.indexOf("پد") != -1) {
                    mshDevice.putValue("armType", "keypad");
                    if (str.indexOf("کاربر") != -1) {
                        mshDevice.putValue("armInfo", "کاربر اصلی");
                    } else {
                        mshDevice.putValue("armInfo", "A/D");
                    }
                } else {
                    mshDevice.putValue("armType", "remote");
                    String ii = str.split(":")[1];
                    mshDevice.putValue("armInfo", mshDevice.getValue("remote" + ii + "name", ii));
                }
                k = str;
            }

            // A "halfarm" marker anywhere overrides the state chosen above.
            if (str.indexOf("halfarm")!=-1){
                mshDevice.putValue("arm", "half");
            }


            // After any match, armInfo is replaced by the trimmed field after the first ':',
            // resolved as a remote name. This overrides the keypad or main-user values set above.
            // A text without ':' keeps them, because the exception is caught here.
            String i = "";
            if (!k.equals("")) {
                try {
                    i = str.split(":")[1].trim();
                    mshDevice.putValue("armInfo", mshDevice.getValue("remote" + i + "name", i));
                } catch (Exception ex) {

                }
            }
        } catch (Exception ex) {
        }
        return k;
    }
    /**
     * "disconnect power" must be tested before "connect power", because the second phrase is
     * contained in the first. In the other order, a disconnect report would be stored as "on".
     */
    private static String PowerChange(String str) {
        try {

            if (str.indexOf("برق قطع") != -1 || str.indexOf("disconnect power") != -1) {
                mshDevice.putValue("power", "off");
                return "برق قطع";
            }
            if (str.indexOf("برق وصل") != -1 || str.indexOf("connect power") != -1) {
                mshDevice.putValue("power", "on");
                return "برق وصل";
            }

        } catch (Exception ex) {
        }
        return "";
    }
    /**
     * "message is" anywhere, or "ma" at the start, stores the untrimmed field after the first ':'
     * as "MA". Text without ':', or shorter than two characters, throws and returns "".
     */
    private static String TrigerChange(String str) {
        try {
            if (str.indexOf("message is") != -1) {
                mshDevice.putValue("MA", str.split(":")[1]);
                return "تریگر  " + str.split(":")[1];
            }
            String s = str.substring(0, 2);
            if (s.equals("ma")) {
                mshDevice.putValue("MA", str.split(":")[1]);
                return "تریگر " + s + " " + str.split(":")[1];
            }

        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * As with power, "disconnect line" is tested first because it contains "connect line".
     */
    private static String LineChange(String str) {
        try {

            if (str.indexOf("خط تلفن قطع") != -1 || str.indexOf("disconnect line") != -1) {
                mshDevice.putValue("line", "off");
                return "خط تلفن قطع";
            }
            if (str.indexOf("خط تلفن وصل") != -1 || str.indexOf("connect line") != -1) {
                mshDevice.putValue("line", "on");
                return "خط تلفن وصل";
            }

        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * For "message.zone", the zone id is character 12, which is the character right after the
     * keyword when the text begins with it. Example "message.zone3:door" stores "Z3" as "door".
     * Otherwise text starting with 'z' uses character 1 as the id, so "z2:window" stores "Z2" as
     * "window". A missing ':' throws and returns "".
     */
    private static String ZoneChange(String str) {
        ShowMessage(str);
        String k = "";
        try {
            if (str.indexOf("message.zone") != -1) {
                ShowMessage("aaa1");
                String z = str.substring(12, 13);
                ShowMessage(z);
                mshDevice.putValue("Z" + z, str.split(":")[1]);
                k = "زون " + z + " " + str.split(":")[1];
                ShowMessage(k);
            } else {
                ShowMessage("aaa2");
                String s = str.substring(0, 1);
                ShowMessage(s);
                if (s.equals("z")) {
                    String z = str.substring(1, 2);
                    ShowMessage(z);
                    mshDevice.putValue("Z" + z, str.split(":")[1]);
                    ShowMessage(str.split(":")[1]);
                    k = "زون " + z + " " + str.split(":")[1];
                }
            }

        } catch (Exception ex) {
        }
        return k;
    }

    /**
     * For text starting "zone1", fields 1 to 4 after splitting on ':' are read at characters 1 and
     * 2. "cl" gives one label and anything else the other, and the label is stored as "in1" to
     * "in4", the same keys TrigerStatus writes. Example " close zone2" reads "cl". Fewer than five
     * fields throw and return the lines built so far.
     */
    private static String ZoneStatus(String str) {
        String s = "";
        try {

            String sf = str.substring(0, 5);
            if (sf.equals("zone1")) {
                String[] dd = str.split(":");
                for (int i = 1; i <= 4; i++) {
                    String k = dd[i];
                    k = k.substring(1, 3);
                    if (k.equals("cl")) {
                        k = "بسته";
                    } else {
                        k = "باز";
                    }
                    s += "زون " + i + " " + k + "\n\r";
                    mshDevice.putValue("in" + i, k);
                }
            }

        } catch (Exception ex) {
        }
        return s;
    }

    private static String X(String ex) {
        return "";

    }

    private static void ShowMessage(String s) {
    }
}
