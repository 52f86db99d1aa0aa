/*
 * Builds a static map from upper-cased three-letter ISO country codes to French-language locales,
 * which is then used to turn three-letter codes back into two-letter ones. initCountryCodeMapping
 * fills localeMap and iso3CountryCodeToIso2CountryCode reads it, so the map must be built before
 * any lookup. main also holds steps that count equal keys in a HashMap, read a database directory
 * path from a properties file in the user's home, and print a semicolon-separated country, code
 * and currency table for a fixed list of locales. format and invert are standalone helpers.
 */
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class Main {

    /**
     * Null until initCountryCodeMapping runs; each call to it replaces the whole map.
     */
    private static Map<String, Locale> localeMap;


    /**
     * Creates one Locale per ISO country with language "fr", stores it under its ISO3 code and
     * prints its language tag, for example "fr-JM". getISO3Country throws MissingResourceException
     * when a country has no three-letter code.
     */
    private static void initCountryCodeMapping() {
        String[] countries = Locale.getISOCountries();
        localeMap = new HashMap<>(countries.length);

        for (String country : countries) {
            Locale locale = new Locale("fr", country);
            localeMap.put(locale.getISO3Country().toUpperCase(), locale);
            System.out.println(locale.toLanguageTag());
        }
    }

    /**
     * Reverse lookup, for example "JAM" yields "JM"; keys are upper case, so "jam" finds nothing.
     * An unknown code, or a call before the map is built, ends in a NullPointerException.
     */
    private static String iso3CountryCodeToIso2CountryCode(String iso3CountryCode) {
        return localeMap.get(iso3CountryCode).getCountry();
    }

    /**
     * Formats with exactly two fraction digits, '.' as separator and no grouping: 1234.5 becomes
     * "1234.50" and 7 becomes "7.00". Rounding follows DecimalFormat's default HALF_EVEN mode.
     */
    public static String format(double sum) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        // getDecimalFormatSymbols returns a copy, so the changed separator only takes effect once
        // it is set back.
        df.setDecimalFormatSymbols(dfs);
        df.setGroupingUsed(false);
        return df.format(sum);
    }

	public static boolean invert(boolean b){
    	return !b;
	}
    public static void main(String[] args) throws IOException {
        initCountryCodeMapping();
        System.exit(1);
        Map<Test, String> map = new HashMap<>();
        map.put(new Test("1"), "Test");
        map.put(new Test("2"), "Test");
        map.put(new Test("3"), "Test");
        map.put(new Test("4"), "Test");
        map.put(new Test("5"), "Test");
        map.put(new Test("6"), "Test");
        map.put(new Test("1"), "Test");
        // The count depends on how Test defines equals and hashCode.
        int frequency = Collections.frequency(map.keySet(), new Test("1"));
        System.out.println(frequency);

        // Resolves to <home>/.saas/app/config/db.properties.
        Path p = Paths.get(System.getProperty("user.home"), ".saas", "app", "config", "db.properties");
        System.out.println(p.toString());

        Properties pr = new Properties();
        try (FileReader fileReader = new FileReader(p.toFile())) {
            pr.load(fileReader);
        }
        // Paths.get throws NullPointerException if the file has no path_to_db entry.
        p = Paths.get(pr.getProperty("path_to_db"));
        System.out.println(p.toString());
        File file = p.toFile();
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null)
            throw new IOException("Not a readable directory: " + p);
        for (File dir : files) {
            if (dir.isFile()) {
                continue;
            }
        }

        initCountryCodeMapping();
        Locale locale2 = new Locale("nl", "JM");
        System.out.println(locale2.getDisplayLanguage());
        System.out.println(locale2.getDisplayCountry(locale2) + ";" + locale2.getISO3Country() + ";" + iso3CountryCodeToIso2CountryCode(locale2.getISO3Country()) + ";" + Currency.getInstance(locale2).getCurrencyCode());


        Locale[] locales = {
                new Locale("en", "KY"),
                new Locale("en", "BB"),
                new Locale("en", "KN"),
                new Locale("en", "LC"),
                new Locale("en", "JM"),
                new Locale("en", "TT"),
                new Locale("en", "SR"),
                new Locale("en", "TC"),
                new Locale("en", "VG"),
                new Locale("en", "US"),

        };


        System.out.println("Country;ISO3;ISO2;Currency");
        for (Locale locale : locales) {
            // Currency.getInstance throws IllegalArgumentException for a country with no supported
            // currency. The ISO2 column round-trips getISO3Country through localeMap.
            System.out.println(locale.getDisplayCountry(locale) + ";" + locale.getISO3Country() + ";" + iso3CountryCodeToIso2CountryCode(locale.getISO3Country()) + ";" + Currency.getInstance(locale).getCurrencyCode());
        }

        System.exit(0);
    }
}
