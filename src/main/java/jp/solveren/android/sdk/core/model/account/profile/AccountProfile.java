/*
 * Holds the profile given at account creation and turns it into the values sent to the service: a
 * gender code, a yyyy-MM-dd birthday, an ISO country code and a prefecture code from 1 to 47.
 * Country also maps a code back to a constant and supplies the label shown in a list.
 */
package jp.solveren.android.sdk.core.model.account.profile;

import java.util.Locale;

/**
 * アカウント作成時に登録するプロフィールです。
 */
public final class AccountProfile {

    private final Gender gender;
    private final int year;
    private final int month;
    private final int day;
    private final Country country;
    private final Prefecture prefecture;

    /**
     * @param gender     性別
     * @param year       生年
     * @param month      生月 (1-12)
     * @param day        生日
     * @param country    国
     * @param prefecture 都道府県。日本以外ではnull
     */
    public AccountProfile(Gender gender, int year, int month, int day, Country country, Prefecture prefecture) {
        // No range check is made, so year, month and day are stored as given and only formatted
        // later by getBirthday.
        this.gender = gender;
        this.year = year;
        this.month = month;
        this.day = day;
        this.country = country;
        this.prefecture = prefecture;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * @return 生年月日 (yyyy-MM-dd)
     */
    public String getBirthday() {
        // Zero-pads to four, two and two digits, so year 1990, month 4, day 7 gives "1990-04-07";
        // Locale.US keeps ASCII digits whatever the device locale. Out-of-range values are printed
        // as given, so month 13 yields "1990-13-07".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public Country getCountry() {
        return country;
    }

    public Prefecture getPrefecture() {
        return prefecture;
    }

    /**
     * 性別です。
     */
    public enum Gender {
        MALE("male"),
        FEMALE("female");

        private final String code;

        Gender(String code) {
            this.code = code;
        }

        /**
         * @return サービスに送る値
         */
        public String getCode() {
            // This is the lower-case string sent to the service, such as "female" for FEMALE,
            // unlike name(), which is upper case.
            return code;
        }
    }

    /**
     * 国です。toString is the label shown in the country list.
     */
    public enum Country {
        JAPAN("JP", "Japan"),
        TAIWAN("TW", "Taiwan"),
        HONG_KONG("HK", "Hong Kong"),
        KOREA("KR", "Korea"),
        CHINA("CN", "China"),
        UNITED_STATES("US", "United States"),
        CANADA("CA", "Canada"),
        UNITED_KINGDOM("GB", "United Kingdom"),
        FRANCE("FR", "France"),
        GERMANY("DE", "Germany"),
        AUSTRALIA("AU", "Australia"),
        OTHER("ZZ", "Other");

        private final String code;
        private final String label;

        Country(String code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * @return ISO 3166-1の国コード
         */
        public String getCode() {
            return code;
        }

        /**
         * @param code     国コード (大文字小文字を区別しない)
         * @param fallback 該当する国がない場合の値
         * @return 国コードの国
         */
        public static Country fromCode(String code, Country fallback) {
            // Scans the constants in declaration order with a case-insensitive match, so "jp" and
            // "JP" both give JAPAN; a null or unknown code such as "XX" gives the fallback, which
            // may itself be null.
            for (Country country : values()) {
                if (country.code.equalsIgnoreCase(code)) {
                    return country;
                }
            }
            return fallback;
        }

        @Override
        public String toString() {
            // Returns the English label, so anything that prints a Country shows "United States"
            // rather than UNITED_STATES.
            return label;
        }
    }

    /**
     * 都道府県です。Declared in JIS X 0401 order (code = ordinal + 1), the order of the
     * prefectures string array.
     */
    public enum Prefecture {
        HOKKAIDO, AOMORI, IWATE, MIYAGI, AKITA, YAMAGATA, FUKUSHIMA,
        IBARAKI, TOCHIGI, GUNMA, SAITAMA, CHIBA, TOKYO, KANAGAWA,
        NIIGATA, TOYAMA, ISHIKAWA, FUKUI, YAMANASHI, NAGANO,
        GIFU, SHIZUOKA, AICHI, MIE,
        SHIGA, KYOTO, OSAKA, HYOGO, NARA, WAKAYAMA,
        TOTTORI, SHIMANE, OKAYAMA, HIROSHIMA, YAMAGUCHI,
        TOKUSHIMA, KAGAWA, EHIME, KOCHI,
        FUKUOKA, SAGA, NAGASAKI, KUMAMOTO, OITA, MIYAZAKI, KAGOSHIMA, OKINAWA;

        /**
         * @return JIS X 0401の都道府県コード (1-47)
         */
        public int getCode() {
            // Depends on declaration order: HOKKAIDO gives 1, TOKYO (the thirteenth constant)
            // gives 13, and OKINAWA gives 47. Inserting or reordering constants would shift every
            // later code.
            return ordinal() + 1;
        }
    }
}
