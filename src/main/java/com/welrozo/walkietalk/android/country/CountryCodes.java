/*
 * Holds a fixed table of calling-code entries and serves it in two ways: as a flat list of
 * ContentValues rows with a header row before each group, and as linear lookups from a two-letter
 * country code to a name or a calling code. The table is grouped: a featured block comes first,
 * then blocks keyed by a Korean initial consonant. Several countries appear in both the featured
 * block and their consonant block. All three methods read the same static array and keep no other
 * state, so they can be called in any order.
 */
package com.welrozo.walkietalk.android.country;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Final class with only static members; callers use it without creating an instance.
 */
public final class CountryCodes
{
	/**
	 * Each row has exactly five strings: Korean display name, English name, calling code, group
	 * label, and two-letter country code. The methods read columns 0, 2, 3 and 4 and never read
	 * column 1. Rows with the same group label must stay next to each other, because loadCountries
	 * only compares each row with the previous one. The array is private, static and not final.
	 */
	private static String[][] countries = {
	{"대한민국", "Korea", "+82", "주요국", "KR"},
	{"미국", "U. S. A", "+1", "주요국", "US"},
	{"중국", "China", "+86", "주요국", "CN"},
	{"일본", "Japan", "+81", "주요국", "JP"},
	{"호주", "Austrailia", "+61", "주요국", "AU"},
	{"캐나다", "Canada", "+1", "주요국", "CA"},
	{"영국", "United Kingdom", "+44", "주요국", "GB"},
	{"프랑스", "France", "+33", "주요국", "FR"},
	{"독일", "Germany", "+49", "주요국", "DE"},
	{"러시아", "Russia", "+7", "주요국", "RU"},
	{"홍콩", "Hong Kong", "+852", "주요국", "HK"},
	{"싱가폴", "Singapore", "+65", "주요국", "SG"},
	{"대만", "Taiwan", "+886", "주요국", "TW"},
	{"이탈리아", "Italy", "+39", "주요국", "IT"},
	{"가나", "Ghana", "+233", "ㄱ", "GH"},
	{"가이아나", "Guyana", "+592", "ㄱ", "GY"},
	{"감비아", "Gambia", "+220", "ㄱ", "GM"},
	{"과델루프", "Guadeloupe", "+590", "ㄱ", "GP"},
	{"과테말라", "Guatemala", "+502", "ㄱ", "GT"},
	{"괌", "Guam", "+671", "ㄱ", "GU"},
	{"그라나다", "Grenada", "+1+809", "ㄱ", "GD"},
	{"그루지아", "Georgia", "+995", "ㄱ", "GE"},
	{"그리스", "Greece", "+30", "ㄱ", "GR"},
	{"그린랜드", "Greenland", "+299", "ㄱ", "GL"},
	{"기니아비쏘", "Guinea Biss", "+245", "ㄱ", "GW"},
	{"나미비아", "Namibia", "+264", "ㄴ", "NA"},
	{"나우루", "Nauru", "+674", "ㄴ", "NR"},
	{"나이지리아", "Nigeria", "+234", "ㄴ", "NG"},
	{"남아프리카공화국", "South Africa", "+27", "ㄴ", "ZA"},
	{"네덜란드령안틸레스", "Netherlands Antilles", "+599", "ㄴ", "AN"},
	{"네델란드", "Netherlands", "+31", "ㄴ", "NL"},
	{"네팔", "Nepal", "+977", "ㄴ", "NP"},
	{"노르웨이", "Norway", "+47", "ㄴ", "NO"},
	{"뉴질랜드", "New Zealand", "+64", "ㄴ", "NZ"},
	{"뉴칼레도니아", "New Caledonia", "+687", "ㄴ", "NC"},
	{"니우에", "Niue", "+683", "ㄴ", "NU"},
	{"니제르", "Niger", "+227", "ㄴ", "NE"},
	{"니카라과", "Nicaragua", "+505", "ㄴ", "NI"},
	{"대만", "Taiwan", "+886", "ㄷ", "TW"},
	{"덴마크", "Denmauk", "+45", "ㄷ", "DK"},
	{"도미니카", "Dominica Is.", "+1+809", "ㄷ", "DM"},
	{"도미니카공화국", "Dominican Rep.", "+1+809", "ㄷ", "DO"},
	{"독일", "Germany", "+49", "ㄷ", "DE"},
	{"라이베리아", "Liberia", "+231", "ㄹ", "LR"},
	{"라트비아", "Latvia", "+371", "ㄹ", "LV"},
	{"러시아", "Russia", "+7", "ㄹ", "RU"},
	{"레바논", "Lebanon", "+961", "ㄹ", "LB"},
	{"레위니옹", "Reunion Is.", "+262", "ㄹ", "RE"},
	{"루마니아", "Romania", "+40", "ㄹ", "RO"},
	{"룩셈부르크", "Luxembourg", "+352", "ㄹ", "LU"},
	{"르완다", "Rwanda", "+250", "ㄹ", "RW"},
	{"리비아", "Libya", "+218", "ㄹ", "LY"},
	{"리투아니아", "Lithuania", "+370", "ㄹ", "LT"},
	{"리히텐슈타인", "Liechtenstein", "+423", "ㄹ", "LI"},
	{"마샬군도", "Marshall Is.", "+692", "ㅁ", "MH"},
	{"마요뜨", "Mayotte Is.", "+269", "ㅁ", "YT"},
	{"마이크로네시아", "Micronesia", "+691", "ㅁ", "FM"},
	{"마카오", "Macao", "+853", "ㅁ", "MO"},
	{"마케도니아", "Macedonia", "+389", "ㅁ", "MK"},
	{"마티니끄", "Martinique", "+596", "ㅁ", "MQ"},
	{"말리", "Mali", "+223", "ㅁ", "ML"},
	{"말타", "Malta", "+356", "ㅁ", "MT"},
	{"멕시코", "Mexico", "+52", "ㅁ", "MX"},
	{"모나코", "Monaco", "+377", "ㅁ", "MC"},
	{"모로코", "Morocco", "+212", "ㅁ", "MA"},
	{"모리타니아", "Mauritania.", "+222", "ㅁ", "MR"},
	{"모잠비크", "Mozambique", "+258", "ㅁ", "MZ"},
	{"몬테세라트", "Montserrat.", "+1+664", "ㅁ", "MS"},
	{"몰도바", "Moldova", "+373", "ㅁ", "MD"},
	{"몰디브", "Maldives", "+960", "ㅁ", "MV"},
	{"몽골", "Mongolia", "+976", "ㅁ", "MN"},
	{"미국", "U. S. A", "+1", "ㅁ", "US"},
	{"미얀마", "Myanmar", "+95", "ㅁ", "MM"},
	{"바누아루", "Vanuatu", "+678", "ㅂ", "VU"},
	{"바레인", "Bahrain", "+973", "ㅂ", "BH"},
	{"바베이도스", "Barbados", "+1", "ㅂ", "BB"},
	{"바티칸", "Vatican City", "+379", "ㅂ", "VA"},
	{"바하마", "Bahamas", "+1+242", "ㅂ", "BS"},
	{"방글라데시", "Bangladesh", "+880", "ㅂ", "BD"},
	{"버뮤다", "Bermuda", "+1+441", "ㅂ", "BM"},
	{"베네주엘라", "Venezuela", "+58", "ㅂ", "VE"},
	{"베넹", "Benin", "+229", "ㅂ", "BJ"},
	{"베트남", "Vietnam", "+84", "ㅂ", "VN"},
	{"벨기에", "Belgium", "+32", "ㅂ", "BE"},
	{"벨리제", "Belize", "+501", "ㅂ", "BZ"},
	{"보스니아", "Bosnia", "+387", "ㅂ", "BA"},
	{"보츠와나", "Botswana", "+267", "ㅂ", "BW"},
	{"볼리비아", "Bolivia", "+591", "ㅂ", "BO"},
	{"부탄", "Bhutan", "+975", "ㅂ", "BT"},
	{"불가리아", "Bulgaria", "+359", "ㅂ", "BG"},
	{"사우디아라비아", "Saudi Arabia", "+966", "ㅅ", "SA"},
	{"사이프러스", "Cyprus", "+357", "ㅅ", "CY"},
	{"산마리노", "San Marino", "+378", "ㅅ", "SM"},
	{"상토메프린시페", "Sao Tome & Principe", "+239", "ㅅ", "ST"},
	{"세네갈", "Senegal", "+221", "ㅅ", "SN"},
	{"세이셸", "Seychelles", "+248", "ㅅ", "SC"},
	{"세인트루시아", "St. Lucia", "+1+758", "ㅅ", "LC"},
	{"세인트빈센트", "St. Vincint", "+1+809", "ㅅ", "VC"},
	{"세인트키츠", "St. Kitts & Nevis", "+1+809", "ㅅ", "KN"},
	{"세인트헬레나", "St. Helean", "+290", "ㅅ", "SH"},
	{"소말리아", "Somalia", "+252", "ㅅ", "SO"},
	{"솔로몬섬", "Solomon Is.", "+677", "ㅅ", "SB"},
	{"수단", "Sudan", "+249", "ㅅ", "SD"},
	{"수리남", "Suriname", "+597", "ㅅ", "SR"},
	{"스로베니아", "Slovenia", "+386", "ㅅ", "SI"},
	{"스리랑카", "Sri. Lanka", "+94", "ㅅ", "LK"},
	{"스와질랜드", "Swaziland", "+268", "ㅅ", "SZ"},
	{"스웨덴", "Sweden", "+46", "ㅅ", "SE"},
	{"스위스", "Switzerland", "+41", "ㅅ", "CH"},
	{"스페인", "Spain", "+34", "ㅅ", "ES"},
	{"슬로바키아", "Slovakia", "+421", "ㅅ", "SK"},
	{"시리아", "Syria", "+963", "ㅅ", "SY"},
	{"시에라리온", "Sierra Leone", "+232", "ㅅ", "SL"},
	{"싱가폴", "Singapore", "+65", "ㅅ", "SG"},
	{"쌍피에르미켈론", "St. Pierre & Miqelon", "+508", "ㅆ", "PM"},
	{"아랍에미리트공화국", "U. A. E.", "+971", "ㅇ", "AE"},
	{"아루바", "Aruba", "+297", "ㅇ", "AW"},
	{"아르메니아", "Armenia", "+374", "ㅇ", "AM"},
	{"아메리칸사모아", "American Samoa", "+684", "ㅇ", "AS"},
	{"아이슬랜드", "Iceland", "+354", "ㅇ", "IS"},
	{"아이티", "Haiti", "+509", "ㅇ", "HT"},
	{"아일랜드", "Ireland", "+353", "ㅇ", "IE"},
	{"아제르바이잔", "Azerbaijan", "+994", "ㅇ", "AZ"},
	{"안귈라", "Anguilla", "+1+809", "ㅇ", "AI"},
	{"안도라", "Andorra", "+376", "ㅇ", "AD"},
	{"안티구아", "Antigua", "+1+809", "ㅇ", "AG"},
	{"알바니아", "Albania", "+355", "ㅇ", "AL"},
	{"알제리아", "Algeria", "+213", "ㅇ", "DZ"},
	{"앙골라", "Angola", "+244", "ㅇ", "AO"},
	{"에리트리아", "Eritrea", "+291", "ㅇ", "ER"},
	{"에스토니아", "Estonia", "+372", "ㅇ", "EE"},
	{"에콰도르", "Ecuador", "+593", "ㅇ", "EC"},
	{"엘살바도르", "El Salvador", "+503", "ㅇ", "SV"},
	{"영국", "United Kingdom", "+44", "ㅇ", "GB"},
	{"오만", "Oman", "+968", "ㅇ", "OM"},
	{"오스트리아", "Austria", "+43", "ㅇ", "AT"},
	{"온두라스", "Honduras", "+504", "ㅇ", "HN"},
	{"요르단", "Jordan", "+962", "ㅇ", "JO"},
	{"우간다", "Uganda", "+256", "ㅇ", "UG"},
	{"우즈베키스탄", "Uzbekistan", "+998", "ㅇ", "UZ"},
	{"우크라이나", "Ukraine", "+380", "ㅇ", "UA"},
	{"웰리스푸투나", "Wallis & Futuna", "+681", "ㅇ", "WF"},
	{"유고", "Yugo", "+381", "ㅇ", "YU"},
	{"이디오피아", "Ethiopia", "+251", "ㅇ", "ET"},
	{"이라크", "Iraq", "+964", "ㅇ", "IQ"},
	{"이란", "Iran", "+98", "ㅇ", "IR"},
	{"이스라엘", "Israel", "+972", "ㅇ", "IL"},
	{"이집트", "Egypt", "+20", "ㅇ", "EG"},
	{"이탈리아", "Italy", "+39", "ㅇ", "IT"},
	{"인도", "India", "+91", "ㅇ", "IN"},
	{"인도네시아", "Indonesia", "+62", "ㅇ", "ID"},
	{"일본", "Japan", "+81", "ㅇ", "JP"},
	{"자이레", "Zaire", "+243", "ㅈ", "ZR"},
	{"잠비아", "Zambia", "+260", "ㅈ", "ZM"},
	{"적도기니아", "Equatorial Guinea", "+240", "ㅈ", "GQ"},
	{"중국", "China", "+86", "ㅈ", "CN"},
	{"중앙아프리카공화국", "Central African Rep.", "+236", "ㅈ", "CF"},
	{"지부티", "Djibouti", "+253", "ㅈ", "DJ"},
	{"지브롤터", "Gibraltar", "+350", "ㅈ", "GI"},
	{"짐바브웨", "Zimbabwe", "+263", "ㅈ", "ZW"},
	{"챠드", "Chad Rep.", "+235", "ㅊ", "TD"},
	{"카메룬", "Cameroon", "+237", "ㅋ", "CM"},
	{"카자흐스탄", "Kazakhstan", "+7", "ㅋ", "KZ"},
	{"캄보디아", "Cambodia", "+855", "ㅋ", "KH"},
	{"캐나다", "Canada", "+1", "ㅋ", "CA"},
	{"케냐", "Kenya", "+254", "ㅋ", "KE"},
	{"케이만제도", "Cayman Is.", "+1+345", "ㅋ", "KY"},
	{"코스타리카", "Costa Rica", "+506", "ㅋ", "CR"},
	{"콜롬비아", "Colombia", "+57", "ㅋ", "CO"},
	{"콩고", "Congo Rep.", "+242", "ㅋ", "CG"},
	{"쿠바", "Cuba", "+53", "ㅋ", "CU"},
	{"쿠웨이트", "Kuwait", "+965", "ㅋ", "KW"},
	{"쿡제도", "Cook Is.", "+682", "ㅋ", "CK"},
	{"크로아티아", "Croatia", "+385", "ㅋ", "HR"},
	{"크리스마스제도", "Christmas Is.", "+61", "ㅋ", "CX"},
	{"키르기즈스탄", "Kyrgyzstan", "+996", "ㅋ", "KG"},
	{"키리바티", "Kiribati", "+686", "ㅋ", "KI"},
	{"타지키스탄", "Tajikistan", "+992", "ㅌ", "TJ"},
	{"탄자니아", "Tanzania", "+255", "ㅌ", "TZ"},
	{"태국", "Thailand", "+66", "ㅌ", "TH"},
	{"터스케이코스제도", "Turks & Caicos Is.", "+1+809", "ㅌ", "TC"},
	{"트르크메니스탄", "Turkmenistan", "+993", "ㅌ", "TM"},
	{"터키", "Turkey", "+90", "ㅌ", "TR"},
	{"토고", "Togo", "+228", "ㅌ", "TG"},
	{"통가", "Tonga Is.", "+676", "ㅌ", "TO"},
	{"투발루", "Tuvalu", "+688", "ㅌ", "TV"},
	{"트리니다드토바고", "Trinidad Tobago", "+1+809", "ㅌ", "TT"},
	{"파나마", "Panama", "+507", "ㅍ", "PA"},
	{"파라과이", "Paraguay", "+595", "ㅍ", "PY"},
	{"파키스탄", "Pakistan", "+92", "ㅍ", "PK"},
	{"파푸아뉴기니", "Papua New Guinea", "+675", "ㅍ", "PG"},
	{"포르투칼", "Portugal", "+351", "ㅍ", "PT"},
	{"포클랜드섬", "Falkland Is.", "+500", "ㅍ", "FK"},
	{"폴란드", "Poland", "+48", "ㅍ", "PL"},
	{"푸네르토리코", "Puerto Rico", "+1+787", "ㅍ", "PR"},
	{"프랑스", "France", "+33", "ㅍ", "FR"},
	{"프앙스령기아나", "French Guiana", "+594", "ㅍ", "GF"},
	{"핀랜드", "Finland", "+358", "ㅍ", "FI"},
	{"필리핀", "Philippines", "+63", "ㅍ", "PH"},
	{"헝가리", "Hungary", "+36", "ㅎ", "HU"},
	{"호주", "Austrailia", "+61", "ㅎ", "AU"},
	{"홍콩", "Hong Kong", "+852", "ㅎ", "HK"}
	};
	
	/**
	 * Appends to the caller's list and never clears it, so calling it twice on the same list gives
	 * every row twice. The list must not be null. For each table row it adds one country row, and
	 * adds a group header first whenever the group label differs from the previous row's.
	 */
	public static void loadCountries(ArrayList<ContentValues> list)
    {
		// Starts empty, and no row in the table has an empty group label, so the first row always
		// gets a header. Example: the first row is in "주요국", so the list starts with a "주요국"
		// header and then the Korea row.
		String tmpGroup = "";
		
    	// Goes through the rows in table order, so the output keeps that order: the featured block
    	// first, then the consonant blocks in the order they are listed.
    	for (int i=0; i<countries.length; i++) {
    		
    		ContentValues contentValues;
    		
        	// Column 1, the English name, is skipped, so no output row carries it.
        	String Name = countries[i][0];
        	String GCode = countries[i][2];
        	String group = countries[i][3];
        	String NCode = countries[i][4];
        	
        	//그룹명 삽입
        	if ( !tmpGroup.equals(group) ) {
        		
	    		// Header rows use the group label as both Name and indexer and empty strings for
	    		// both codes, so they hold no country.
	    		contentValues = new ContentValues();
				// A type of 1 marks a header and 0 marks a country, which lets a consumer tell the
				// two kinds of row apart without checking for empty codes.
				contentValues.put("type", 1);
	            contentValues.put("Name", group);
	            contentValues.put("GCode", "");
	            contentValues.put("indexer", group);
	            contentValues.put("NCode", "");
	
	            list.add(contentValues);

	            // Remembers the group just opened. Example: the Italy row is the last in "주요국",
	            // and the next row, Ghana, is in "ㄱ", so one "ㄱ" header goes in before Ghana. The
	            // following "ㄱ" rows add no header.
	            tmpGroup = group;
        	}
	    		
        	//국가명 삽입
    		contentValues = new ContentValues();
			// Country rows carry the Korean name, the calling code exactly as stored, and the
			// two-letter code.
			contentValues.put("type", 0);
            contentValues.put("Name", Name);
            contentValues.put("GCode", GCode);
            // Each country row repeats its group label in indexer, the same value its header has,
            // so rows can be matched to their section.
            contentValues.put("indexer", group);
            contentValues.put("NCode", NCode);
    		
            list.add(contentValues);
    	}
    }
	
	//국가코드로 국가명얻기
    public static String getCountryName(String countryCode)
    {
		// Empty string is what the caller gets when no row has the given code.
		String result = "";

        for(int i=0; i<countries.length; i++)
        {
        	// Exact, case-sensitive match on the two-letter code in column 4, so "kr" finds
        	// nothing. A null argument makes equals return false for every row, so the result
        	// stays empty.
        	if(countries[i][4].equals(countryCode)) {
        		// Stops at the first match. For countries listed twice, such as "KR", that is the
        		// featured-block row; both copies hold the same name.
        		result = countries[i][0];
        		break;
        	}
        }
        return result;
    }
    
	//국가코드로 전화번호얻기
    public static String getCallingCode(String countryCode)
    {
		// Empty string is returned when the code is null, in the wrong case, or not in the table.
		String result = "";

        for(int i=0; i<countries.length; i++)
        {
        	// Same first-match scan as getCountryName, but it returns column 2, so "+82" comes
        	// back for "KR". Several codes share a calling code, such as "US" and "CA" with "+1".
        	// The lookup goes from country to calling code only, so this is not a problem.
        	if(countries[i][4].equals(countryCode)) {
        		result = countries[i][2];
        		break;
        	}
        }
        // The value is returned exactly as stored in the table, with nothing stripped, split or
        // checked.
        return result;
    }
}
