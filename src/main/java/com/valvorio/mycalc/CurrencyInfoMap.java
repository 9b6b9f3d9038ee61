package com.valvorio.mycalc;

import java.util.LinkedHashMap;

/**
 * Maps each currency code to its flag file, symbol and full name.
 */
final class CurrencyInfoMap extends LinkedHashMap {
    /**
     * Insertion order is kept, so entries appear in the order added here.
     */
    CurrencyInfoMap() {
        put("ALL", new String[]{"Albania.png", "L", "Albanian lek"});// Albanian
        // lek
        put("AOA", new String[]{"Angola.png", "Kz", "Angolan kwanza"}); // Angolan
        // kwanza
        put("AFN", new String[]{"Afghanistan.png", "؋", "Afghan afghani"}); // Afghan
        // afghani
        put("AZN", new String[]{"Azerbaijan.png", "ман", "Azerbaijani manat"});// Azerbaijani
        // manat
        put("ARS", new String[]{"Argentina.png", "$", "Argentine Peso"}); // Argentine
        // Peso
        put("AWG", new String[]{"Aruba.png", "ƒ", "Aruban Florin"}); // Aruban
        // Florin
        put("AUD", new String[]{"Australia.png", "$", "Australian Dollar"});// Australian
        // Dollar
        put("BSD", new String[]{"Bahamas.png", "$", "Bahamian Dollar"});
        put("BHD", new String[]{"Bahrain.png", ".د.ب", "Bahraini Dinar"});// Bahraini
        // Dinar
        put("BDT", new String[]{"Bangladesh.png", "৳", "Bangladeshi Taka"});// Bangladeshi
        // Taka
        put("BBD", new String[]{"Barbados.png", "$", "Barbadian Dollar"});
        put("BYR", new String[]{"Belarus.png", "p.", "Belarusian Ruble"});// Belarusian
        // Ruble
        put("BZD", new String[]{"Belize.png", "$", "Belize dollar"});// Belize
        // dollar
        put("BMD", new String[]{"Bermuda.png", "$", "Bermudian Dollar"});
        put("BAM", new String[]{"Bosnia & Herzegovina.png", "KM",
                "Bosnia and Herzegovina convertible mark"});// "Bosnia and
        // Herzegovina
        // convertible
        // mark"
        put("BOB", new String[]{"Bolivia.png", "$b", "Bolivian Boliviano"});// Bolivian
        // Boliviano
        put("BWP", new String[]{"Botswana.png", "P", "Botswana pula"});// Botswana
        // pula
        put("BRL", new String[]{"Brazil.png", "R$", "Brazilian Real"});// Brazilian
        // Real
        put("BND", new String[]{"Brunei.png", "$", "Brunei dollar"});// Brunei
        // dollar
        put("GBP", new String[]{"United Kingdom(Great Britain).png", "£",
                "British Pound Sterling"}); // British Pound Sterling
        put("BGN", new String[]{"Bulgaria.png", "лв", "Bulgarian Lev"});// Bulgarian
        // Lev
        put("KHR", new String[]{"Cambodja.png", "៛", "Cambodian Riel"});// Cambodian
        // Riel
        put("CAD", new String[]{"Canada.png", "$", "Canadian Dollar"});// Canadian
        // Dollar
        put("KYD", new String[]{"Cayman Islands.png", "$", "Cayman Islands dollar"});// Cayman
        // Islands
        // dollar
        put("XAF", new String[]{"Central African Republic.png", "Fr",
                "Central African Franc"});// CFA Franc BEAC
        put("CLP", new String[]{"Chile.png", "$", "Chilean Peso"}); // Chilean
        // Peso
        put("CNY", new String[]{"China.png", "¥", "Chinese Yuan"});
        put("COP", new String[]{"Colombia.png", "$", "Colombian Peso"}); // Colombian
        // Peso
        put("CRC", new String[]{"Costa Rica.png", "₡", "Costa Rican colón"}); // Costa
        // Rican
        // colón
        put("HRK", new String[]{"Croatia.png", "kn", "Croatian Kuna"});// Croatian
        // Kuna
        put("CZK", new String[]{"Czech Republic.png", "Kč",
                "Czech Koruna"});// Czech
        // Koruna
        put("DKK", new String[]{"Denmark.png", "kr", "Danish Krone"});// Danish
        // Krone
        put("EGP", new String[]{"Egypt.png", "£", "Egyptian Pound"});
        put("EUR", new String[]{"European Union.png", "€", "Euro"});
        put("FJD", new String[]{"Fiji.png", "$", "Fijian Dollar"}); // Fijian
        // Dollar
        put("GMD", new String[]{"Gambia.png", "D", "Gambian Dalasi"});
        put("GHS", new String[]{"Ghana.png", "¢", "Ghana Cedi"}); // Ghana Cedi
        put("GIP", new String[]{"Gibraltar.png", "£", "Gibraltar pound"});// Gibraltar
        // pound
        put("GTQ", new String[]{"Guatemala.png", "Q", "Guatemalan Quetzal"});
        put("GYD", new String[]{"Guyana.png", "$", "Guyanese dollar"});// Guyanese
        // dollar
        put("HKD", new String[]{"Hong Kong.png", "$", "Hong Kong Dollar"});
        put("HUF", new String[]{"Hungary.png", "Ft", "Hungarian Forint"}); // Hungarian
        // Forint
        put("ISK", new String[]{"Iceland.png", "kr", "Icelandic Krona"});// Icelandic
        // Krona
        put("IDR", new String[]{"Indonezia.png", "Rp", "Indonesian Rupiah"});// Indonesian
        // Rupiah
        put("INR", new String[]{"India.png", "₹", "Indian Rupee"});// Indian Rupee
        put("IRR", new String[]{"Iran.png", "﷼", "Iranian rial"});// Iranian rial
        put("IQD", new String[]{"Iraq.png", "د.ع", "Iraqi Dinar"});
        put("ILS", new String[]{"Israel.png", "₪", "Israeli Sheqel"});// Israeli
        // Sheqel
        put("JMD", new String[]{"Jamaica.png", "J$", "Jamaican Dollar"});
        put("JPY", new String[]{"Japan.png", "¥", "Japanese Yen"});
        put("JOD", new String[]{"Jordan.png", "د.ا", "Jordanian Dinar"});// Jordanian
        // Dinar
        put("KZT", new String[]{"Kazakhstan.png", "₸", "Kazakhstani Tenge"});
        put("KES", new String[]{"Kenya.png", "KSh", "Kenyan Shilling"});// Kenyan
        // Shilling
        put("KWD", new String[]{"Kuwait.png", "د.ك", "Kuwaiti Dinar"});// Kuwaiti
        // Dinar
        put("LVL", new String[]{"Latvia.png", "Ls", "Latvian Lats"});
        put("LAK", new String[]{"Laos.png", "₭", "Lao Kip"});// Lao Kip
        put("LBP", new String[]{"Lebanon.png", "£", "Lebanese Pound"});// Lebanese
        // Pound
        put("LYD", new String[]{"Libya.png", "ل.د", "Libyan Dinar"});// Libyan
        // Dinar
        put("LTL", new String[]{"Lithuania.png", "Lt", "Lithuanian Litas"});// Lithuanian
        // Litas
        put("MOP", new String[]{"Macao.png", "MOP$", "Macau Pataca"});// Macau
        // Pataca
        put("MKD", new String[]{"Macedonia.png", "ден", "Macedonian Denar"});// Macedonian
        // Denar
        put("MGA", new String[]{"Madagascar.png", "Ar",
                "Malagasy Ariary"});// Malagasy Ariary
        put("MYR", new String[]{"Malaysia.png", "RM", "Malaysian Ringgit"});// Malaysian
        // Ringgit
        put("MVR", new String[]{"Maldives.png", "ރ.", "Maldivian Rufiyaa"});// Maldivian
        // Rufiyaa
        put("MUR", new String[]{"Mauritius.png", "₨", "Mauritian Rupee"});// Mauritian
        // Rupee
        put("MXN", new String[]{"Mexico.png", "$", "Mexican Peso"});// Mexican
        // Peso
        put("MAD", new String[]{"Morocco.png", "د.م.", "Moroccan Dirham"});// Moroccan
        // Dirham
        put("MDL", new String[]{"Moldova.png", "L", "Moldovan Leu"});// Moldovan
        // Leu
        put("NAD", new String[]{"Namibia.png", "$", "Namibian Dollar"});// Namibian
        // Dollar
        put("ANG", new String[]{"Netherlands.png", "ƒ",
                "Netherlands Antillean guilder"});// Netherlands Antillean guilder
        put("NZD", new String[]{"New Zealand.png", "$", "New Zealand Dollar"});// New
        // Zealand
        // Dollar
        put("NPR", new String[]{"Nepal.png", "₨", "Nepalese Rupee"});// Nepalese
        // Rupee
        put("NGN", new String[]{"Nigeria.png", "₦", "Nigerian Naira"});// Nigerian
        // Naira
        put("KPW", new String[]{"North Korea.png", "₩", "North Korean won"});
        put("NOK", new String[]{"Norway.png", "kr", "Norwegian Krone"});// Norwegian
        // Krone
        put("OMR", new String[]{"Oman.png", "﷼", "Omani Rial"});// Omani Rial
        put("PAB", new String[]{"Panama.png", "B/.", "Panamanian Balboa"});
        put("PKR", new String[]{"Pakistan.png", "₨", "Pakistani Rupee"});// Pakistani
        // Rupee
        put("PYG", new String[]{"Paraguay.png", "Gs", "Paraguayan Guaraní"});// Paraguayan
        // Guaraní
        put("PEN", new String[]{"Peru.png", "S/.", "Peruvian Sol"});// Peruvian
        // Sol
        put("PHP", new String[]{"Philippines.png", "₱", "Philippine Peso"});// Philippine
        // Peso
        put("PLN", new String[]{"Poland.png", "zł", "Polish Zloty"});// Polish
        // Zloty
        put("QAR", new String[]{"Qatar.png", "﷼", "Qatari Riyal"});// Qatari Riyal
        put("RON", new String[]{"Romania.png", "lei", "Romanian Leu"});// Romanian
        // Leu
        put("RUB", new String[]{"Russian Federation.png", "руб", "Russian Rouble"});// Russian
        // Rouble
        put("SAR", new String[]{"Saudi Arabia.png", "﷼", "Saudi Riyal"});// Saudi
        // Riyal
        put("RSD", new String[]{"Serbia.png", "Дин.", "Serbian Dinar"});// Serbian
        // Dinar
        put("SGD", new String[]{"Singapore.png", "$", "Singapore Dollar"});// Singapore
        // Dollar
        put("SCR", new String[]{"Seychelles.png", "₨", "Seychellois Rupee"});// Seychellois
        // Rupee
        put("ZAR", new String[]{"South Africa.png", "R", "South African Rand"});// South
        // African
        // Rand
        put("KRW", new String[]{"South Korea.png", "₩", "South Korean Won"});// South
        // Korean
        // Won
        put("LKR", new String[]{"Sri Lanka.png", "₨", "Sri Lankan Rupee"});
        put("SEK", new String[]{"Sweden.png", "kr", "Swedish Krona"});
        put("CHF", new String[]{"Switzerland.png", "CHF", "Swiss Franc"}); // Swiss
        // Franc
        put("SYP", new String[]{"Syria.png", "£", "Syrian Pound"});// Syrian Pound
        put("TWD", new String[]{"Taiwan.png", "NT$", "Taiwanese Dollar"});// Taiwanese
        // Dollar
        put("TZS", new String[]{"Tanzania.png", "x/y",
                "Tanzanian Shilling"});// Tanzanian Shilling
        put("THB", new String[]{"Thailand.png", "฿", "Thai Baht"});// Thai Baht
        put("TND", new String[]{"Tunisia.png", "د.ت", "Tunisian Dinar"});// Tunisian
        // Dinar
        put("TRY", new String[]{"Turkey.png", "₤", "Turkish Lira"});// Turkish Lira
        put("UGX", new String[]{"Uganda.png", "Sh", "Ugandan Shilling"});// Ugandan
        // Shilling
        put("UAH", new String[]{"Ukraine.png", "₴", "Ukraine Hryvnia"});// Ukrainian
        // Hryvnia
        put("AED", new String[]{"United Arab Emirates.png", "د.إ",
                "United Arab Emirates Dirham"});// United Arab Emirates Dirham
        put("USD", new String[]{"United States of America(USA).png", "$",
                "United States Dollar"});// United States Dollar
        put("UYU", new String[]{"Uruguay.png", "$U", "Uruguayan Peso"});// Uruguayan
        // Peso
        put("VEF", new String[]{"Venezuela.png", "Bs", "Venezuelan Bolívar"});// Venezuelan
        // Bolívar
        put("VND", new String[]{"Viet Nam.png", "₫", "Vietnamese Dong"});// Vietnamese
        // Dong
        put("YER", new String[]{"Yemen.png", "﷼", "Yemeni rial"});// Yemeni rial
        // These codes have no own flag and share the same image.
        put("XCD", new String[]{"dummy.png", "$", "East Caribbean Dollar"});// East
        // Caribbean
        // Dollar
        put("XOF", new String[]{"dummy.png", "Fr", "West African Franc"});// CFA Franc BCEAO
        put("XPF", new String[]{"dummy.png", "Fr", "CFP Franc"});//CFP Franc
    }
}
