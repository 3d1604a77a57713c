/*
 * Reads the XML returned by the login endpoint with a pull parser and yields either a UserSession
 * or a checked exception. parseLoginResponse walks the document once, collecting the session_key,
 * expire and user_id text into instance fields, and builds the session at the end of the document.
 * If the root solveren_user_response element has a status other than "ok", it passes the whole
 * text to checkError, which parses it again from the start to read code and description and throws
 * the matching exception. Malformed XML, missing fields and non-numeric numbers all surface as
 * NetworkException.
 */
package jp.solveren.android.sdk.login;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jp.solveren.android.sdk.internal.api.common.exception.ApiErrorException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.api.login.exception.CommonLoginErrorException;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError1Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError2Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError31Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError3Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError4Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError5Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError6Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError7Exception;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class LoginResponseParser {

    /**
     * エラー応答のエラーコードに応じた例外を送出します。常に例外で終了します。
     */
    private static void checkError(String responseText) throws ApiErrorException, NetworkException, ResponseException, LoginError6Exception, LoginError3Exception, LoginError31Exception, LoginError2Exception, LoginError1Exception, LoginError7Exception, LoginError4Exception, LoginError5Exception, CommonLoginErrorException {
        // code and description stay null until their elements are seen. Both are required at the
        // end of the document; otherwise the result is NetworkException.
        String code = null;
        String description = null;
        try {
            // A new parser reads the full text from the beginning. Any element named code or
            // description counts, however deeply it is nested, and a later one overwrites an
            // earlier one.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(responseText));
            while (true) {
                switch (parser.next()) {
                    case XmlPullParser.END_DOCUMENT:
                        if (code != null && description != null) {
                            // parseInt works on the raw text, so surrounding spaces or non-digits
                            // throw NumberFormatException, which is caught below as
                            // NetworkException. For example, "31" gives LoginError31Exception,
                            // "13" or "27" gives CommonLoginErrorException, and "8" gives
                            // ResponseException.
                            final int codeValue = Integer.parseInt(code);
                            switch (codeValue) {
                                case 0:
                                    throw new ApiErrorException(description);
                                case 1:
                                    throw new LoginError1Exception(description);
                                case 2:
                                    throw new LoginError2Exception(description);
                                case 3:
                                    throw new LoginError3Exception(description);
                                case 4:
                                    throw new LoginError4Exception(description);
                                case 5:
                                    throw new LoginError5Exception(description);
                                case 6:
                                    throw new LoginError6Exception(description);
                                case 7:
                                    throw new LoginError7Exception(description);
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    throw new CommonLoginErrorException(description);
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                    throw new CommonLoginErrorException(description);
                                case 31:
                                    throw new LoginError31Exception(description);
                                case 32:
                                    throw new CommonLoginErrorException(description);
                                default:
                                    throw new ResponseException();
                            }
                        } else {
                            throw new NetworkException();
                        }
                    case XmlPullParser.START_TAG:
                        if ("code".equals(parser.getName())) {
                            // Only the event directly after the start tag is used. For an empty
                            // element that event is END_TAG, so the value stays null.
                            final int eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                code = parser.getText();
                            }
                        } else if ("description".equals(parser.getName())) {
                            final int eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                description = parser.getText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            // Parser setup errors, read errors and a non-numeric code are all reported as
            // NetworkException, the same as a reply that lacks a code.
            throw new NetworkException();
        } catch (IOException e) {
            throw new NetworkException();
        } catch (NumberFormatException e) {
            throw new NetworkException();
        }
    }

    /**
     * These three fields are filled while parsing and never cleared, so reusing one instance would
     * carry values over into the next response.
     */
    private String sessionKey;

    private String expireDate;

    private String userId;


    private static Calendar parseExpireDate(String paramValue) throws NetworkException {
        // The calendar is in the JST zone and then receives the parsed wall-clock fields, so the
        // server's time of day is read as Japan time whatever the device's zone is.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("JST"));

        // SimpleDateFormat parses in the device's default zone, and the deprecated Date getters
        // read the fields back in that same zone, so the zone cancels out. getYear counts from
        // 1900, hence the addition; getMonth is zero-based, like Calendar's month. For example, a
        // time part of 12:30:05 becomes hour 12, minute 30 and second 5 in JST.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date expire = format.parse(paramValue);
            calendar.set(expire.getYear() + 1900, expire.getMonth(), expire.getDate(),
                    expire.getHours(), expire.getMinutes(), expire.getSeconds());
        } catch (ParseException e) {
            // Text that does not match the pattern, for example a date without its time part,
            // becomes NetworkException.
            throw new NetworkException();
        }

        return calendar;
    }

    public final SessionInfo parseLoginResponse(String responseText) throws ApiErrorException, NetworkException, ResponseException, LoginError6Exception, LoginError3Exception, LoginError31Exception, LoginError2Exception, LoginError1Exception, LoginError7Exception, LoginError4Exception, LoginError5Exception, CommonLoginErrorException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(responseText));

            while (true) {
                switch (parser.next()) {
                    case XmlPullParser.END_DOCUMENT:
                        // All three values must have appeared, because a status of "ok" alone does
                        // not guarantee them. If Long.parseLong fails on userId, the
                        // NumberFormatException handler below reports it as NetworkException.
                        if (sessionKey != null && expireDate != null && userId != null) {
                            return new UserSession(sessionKey, parseExpireDate(expireDate), Long.parseLong(userId));
                        } else {
                            throw new NetworkException();
                        }
                    case XmlPullParser.START_TAG:
                        if ("solveren_user_response".equals(parser.getName())) {
                            // A missing status attribute gives null, which is also not "ok" and so
                            // also goes to checkError. checkError never returns normally, so
                            // reading stops at this point and no session is built.
                            final String status = parser.getAttributeValue(null, "status");
                            if (!"ok".equals(status)) {
                                checkError(responseText);
                            }
                        } else if ("session_key".equals(parser.getName())) {
                            // As in checkError, only the text immediately after the start tag is
                            // taken. An empty element leaves the field null, which ends in
                            // NetworkException at the end of the document.
                            final int eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                sessionKey = parser.getText();
                            }
                        } else if ("expire".equals(parser.getName())) {
                            final int eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                expireDate = parser.getText();
                            }
                        } else if ("user_id".equals(parser.getName())) {
                            final int eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                userId = parser.getText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new NetworkException();
        } catch (IOException e) {
            throw new NetworkException();
        } catch (NumberFormatException e) {
            throw new NetworkException();
        }
    }
}
