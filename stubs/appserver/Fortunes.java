package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.DangiCalendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.Set;

/**
 * The server stand-in's fortunes: birth dates converted between the solar and the Korean lunar
 * calendar, the sexagenary pillars of the birth year and day, and for each type a reading picked
 * from the texts in data.json by the five elements and the branches' harmonies and clashes with
 * today, this week, this year and its months.
 */
final class Fortunes {
    static final Set<String> TYPES = Set.of("day", "week", "month", "tojong", "forever", "sasang");
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] ANIMALS = {"쥐", "소", "호랑이", "토끼", "용", "뱀", "말", "양", "원숭이", "닭", "개", "돼지"};
    /** The element (0 wood, 1 fire, 2 earth, 3 metal, 4 water) of each branch. */
    private static final int[] BRANCH_ELEMENT = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
    /** Day-point change by the element relation (see relation) and by the branches' harmony. */
    private static final int[] RELATION_POINTS = {10, 25, 5, 15, -20};
    private static final Map<String, Integer> HARMONY_POINTS = Map.of("blue", 15, "red", -25, "", 0);
    private static final TimeZone KOREA = TimeZone.getTimeZone("Asia/Seoul");

    private final JsonObject texts;

    Fortunes(JsonObject texts) {
        this.texts = texts;
    }

    /** The FortuneResult for the request's form fields (month 0-based); base is the server's address. */
    JsonObject tell(Map<String, String> form, String base, LocalDate today) {
        String type = form.getOrDefault("type", "");
        if (!TYPES.contains(type)) {
            return AppServer.failure("unknown type");
        }
        int year = Integer.parseInt(form.get("year"));
        int month = Integer.parseInt(form.get("month")) + 1;
        int dayOfMonth = Integer.parseInt(form.get("day"));
        String sol = form.getOrDefault("sol", "0");

        // Both calendars read their fields at midnight in Korea.
        GregorianCalendar solar = new GregorianCalendar(KOREA, ULocale.KOREA);
        DangiCalendar lunar = new DangiCalendar(KOREA, ULocale.KOREA);
        if (sol.equals("0")) {
            solar.clear();
            solar.set(year, month - 1, dayOfMonth);
            lunar.setTime(solar.getTime());
        } else {
            lunar.clear();
            lunar.set(Calendar.EXTENDED_YEAR, year + 2333);
            lunar.set(Calendar.MONTH, month - 1);
            lunar.set(DangiCalendar.IS_LEAP_MONTH, sol.equals("2") ? 1 : 0);
            lunar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            solar.setTime(lunar.getTime());
        }
        LocalDate birth = LocalDate.of(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH));
        int lunarYear = lunar.get(Calendar.EXTENDED_YEAR) - 2333;
        int lunarMonth = lunar.get(Calendar.MONTH) + 1;
        int yearPillar = yearPillar(lunarYear);
        int dayPillar = dayPillar(birth);
        int dayElement = stemElement(dayPillar);
        int age = today.getYear() - birth.getYear() + 1;

        JsonObject info = new JsonObject();
        info.addProperty("nm", form.getOrDefault("name", ""));
        info.addProperty("yang", "양력 " + birth.getYear() + "년 " + birth.getMonthValue() + "월 " + birth.getDayOfMonth() + "일");
        info.addProperty("um", "음력 " + lunarYear + "년 " + lunarMonth + "월 " + lunar.get(Calendar.DAY_OF_MONTH) + "일"
                + (lunar.get(DangiCalendar.IS_LEAP_MONTH) == 1 ? " (윤달)" : ""));
        JsonObject data = new JsonObject();
        data.addProperty("hanja", pillar(yearPillar) + pillar(dayPillar));
        data.addProperty("hanjaage", ANIMALS[yearPillar % 12] + "띠, " + age + "세");
        data.addProperty("hanjamsg", text("element_msg", dayElement));

        int todayPillar = dayPillar(today);
        int todayRelation = relation(dayElement, stemElement(todayPillar));
        switch (type) {
            case "day":
                int point = 50 + RELATION_POINTS[todayRelation]
                        + HARMONY_POINTS.get(harmony(dayPillar % 12, todayPillar % 12));
                String band = point >= 70 ? "good" : point >= 40 ? "normal" : "bad";
                data.addProperty("point", String.valueOf(point));
                data.addProperty("pimg", base + "images/point_" + band + ".png");
                data.addProperty("msg", texts.getAsJsonObject("day_msg").get(band).getAsString());
                data.addProperty("total", text("relation_total", todayRelation));
                break;
            case "week":
                int monday = dayPillar(today.with(DayOfWeek.MONDAY));
                data.addProperty("total", text("relation_total", relation(dayElement, stemElement(monday))));
                break;
            case "month":
                // This year's branch, and month k's branch (the first lunar month is 寅).
                int thisYear = yearPillar(today.getYear()) % 12;
                data.addProperty("msg", texts.getAsJsonObject("year_msg").get(harmony(yearPillar % 12, thisYear)).getAsString());
                JsonArray months = new JsonArray();
                for (int k = 1; k <= 12; k++) {
                    String etc = harmony(yearPillar % 12, (k + 1) % 12);
                    JsonObject row = new JsonObject();
                    row.addProperty("title", k + "월");
                    row.addProperty("msg", texts.getAsJsonObject("month_msg").getAsJsonArray(etc).get(k % 3).getAsString());
                    row.addProperty("etc", etc);
                    months.add(row);
                }
                data.add("month", months);
                break;
            case "tojong":
                // The upper trigram: age and this year's pillar, counted by eight.
                data.addProperty("msg", text("tojong", (age + yearPillar(today.getYear())) % 8));
                break;
            case "forever":
                JsonObject forever = texts.getAsJsonObject("forever");
                data.addProperty("cho", forever.getAsJsonArray("cho").get(stemElement(yearPillar)).getAsString());
                data.addProperty("jong", forever.getAsJsonArray("jong").get(BRANCH_ELEMENT[(lunarMonth + 1) % 12]).getAsString());
                data.addProperty("mal", forever.getAsJsonArray("mal").get(dayElement).getAsString());
                break;
            default: // sasang: metal, wood, earth and water rule the lungs, liver, spleen and kidneys
                int[] byElement = {1, dayPillar % 2 == 0 ? 2 : 3, 2, 0, 3};
                JsonArray tabs = texts.getAsJsonArray("sasang").get(byElement[dayElement]).getAsJsonArray();
                for (int i = 0; i < 4; i++) {
                    data.addProperty("tab" + (i + 1), tabs.get(i).getAsString());
                }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "SUCESS");
        result.add("info", info);
        result.add("data", data);
        return result;
    }

    /** The day's place in the sexagenary cycle, 0 for 甲子 (2000-01-01 was 戊午, 54). */
    static int dayPillar(LocalDate date) {
        return (int) Math.floorMod(date.toEpochDay() + 17, 60);
    }

    /** The year's place in the sexagenary cycle, 0 for 甲子 (1984 was 甲子). */
    static int yearPillar(int year) {
        return Math.floorMod(year - 4, 60);
    }

    static String pillar(int index) {
        return "" + STEMS.charAt(index % 10) + BRANCHES.charAt(index % 12);
    }

    private static int stemElement(int pillar) {
        return pillar % 10 / 2;
    }

    /**
     * How element other stands to mine: 0 the same, 1 it feeds me, 2 I feed it, 3 I rule it,
     * 4 it rules me.
     */
    static int relation(int mine, int other) {
        int step = Math.floorMod(other - mine, 5);
        return new int[] {0, 2, 3, 4, 1}[step];
    }

    /** "blue" for two branches in harmony (六合 or 三合), "red" for a clash (沖), else "". */
    static String harmony(int a, int b) {
        if ((a + b) % 12 == 1 || (a != b && a % 4 == b % 4)) {
            return "blue";
        }
        return Math.abs(a - b) == 6 ? "red" : "";
    }

    private String text(String table, int index) {
        return texts.getAsJsonArray(table).get(index).getAsString();
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.of("Asia/Seoul"));
    }
}
