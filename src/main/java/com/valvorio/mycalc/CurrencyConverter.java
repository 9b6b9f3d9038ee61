/*
 * Drives a currency conversion screen: digit keys build an amount on a stack of characters shown
 * in the top input field, and the result key saves that amount as a preference and restarts a
 * rate-list task. Exchange rates live in the rates map under "USDxxx" keys, each holding a
 * "rate;ask;bid" string. parseRates fills it from XML, loadRatesFromLog reads a log file, and
 * getRate and loadRatesFromLog both fall back to a built-in table. convert turns the shared amount
 * text into a target currency through USD, using baseRate when neither side is USD, and
 * showRateDetails and updateRatesText present those numbers. buildQuery assembles the pair query
 * from the top currency and the saved display list, splitting it into chunks once the list passes
 * fourteen entries.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CurrencyConverter {

    protected LinearLayout keyboardLayout;//the currency keyboard while it is shown
    private ImageView topIconView;
    private TextView currencySymbolView;//for just a symbol of a major/base currency
    TextView topTextView;//for displaying currency code on top
    /**
     * Shows the amount being typed; handleKey reads its text back on every key, so this text, and
     * not only digitStack, decides the DECIMAL_SEP and RES branches.
     */
    protected EditText inputField;
    String currencyCode;

    ArrayList<String> displayCurrencies;//currencies that are displayed in list
    Calculator calcMain;
    Activity activity;
    /**
     * Keyed by six-letter pairs that start with USD, such as "USDEUR", each mapped to a
     * "rate;ask;bid" string; parseRates, getRate and updateRatesText all rely on that shape, and
     * the map must exist before parseRates or getRate runs.
     */
    HashMap rates;
    private TextView scrollCurrencyView;
    /**
     * One entry per typed character, the decimal separator included, joined by
     * Calculator.joinStack for display; the NUMBER branch caps it at 15 entries and DEL pops the
     * last one.
     */
    private Stack digitStack;
    private String displayText;
    private int vibrPercent;


    //constructor
    CurrencyConverter(Activity activity){
        this.activity=activity;
        digitStack=new Stack();
        calcMain=new Calculator(this.activity);
        inputField=(EditText) this.activity.findViewById(R.id.top_edittext);
        // Separators are read before initViews and the first rate task so that setSeparators and
        // all later formatting already use them; the decimal separator defaults to "." and
        // grouping to empty.
        decimalSeparator=CalcUtils.getPrefString(this.activity,"key_decimal_separator",".");
        groupingSeparator=CalcUtils.getPrefString(this.activity,"grouping","");
        // Any non-empty grouping preference turns grouping on; convert uses this flag to choose
        // between grouping its result and only swapping the decimal point.
        if(!groupingSeparator.contentEquals(""))
            useGrouping=true;
        else
            useGrouping=false;
        calcMain.setSeparators(decimalSeparator,groupingSeparator,null);
        // initViews(true) loads or creates the saved list of displayed currencies and fills the
        // top views before the rate task is started.
        initViews(true);
        new RateListTask(this).execute();
        setupLongClick();
    }



    /**
     * Applies one key to digitStack and the input field, then vibrates once if vibration is
     * enabled; every exception, including one from a dialog or view call, is swallowed, so a key
     * press never propagates an error.
     */
    protected void handleKey(CalcKey key) {
        try {
            String keyNumber;
            ButtonType keyKind = key.getKind();
            keyNumber = key.getLabel().toString();

            displayText = inputField.getText().toString();
            // An empty or "Error" display is reset to "0" first, so every branch below compares
            // against a real number string.
            if (displayText==null||displayText.contentEquals("")||displayText.contentEquals("Error")) {
                displayText = "0";
                inputField.setText("0");
            }

            //OTHER falls through to CLEAR, CLEAR falls through to RESULT
            switch (keyKind) {
                case NUMBER:// - numbers
                    // Example: stack ["0"] and key 5 give ["5"] rather than "05", because a lone
                    // zero is replaced; any other stack, such as ["1","2"], gets the digit
                    // appended and shows "123". Presses beyond 15 entries are dropped silently.
                    if (digitStack.size() < 15) {
                        if (!Calculator.joinStack(digitStack).contentEquals("0"))
                            digitStack.add(keyNumber);
                        else
                            digitStack.set(0, keyNumber);
                        // The display is the joined stack passed through formatWithGrouping, so
                        // the stack holds raw characters only, never grouping marks.
                        inputField.setText(calcMain.formatWithGrouping(Calculator.joinStack(digitStack)));
                    }
                    break;
                // The inner break only leaves the inner switch, so after DECIMAL_SEP control falls
                // into CLEAR and RESULT, whose inner switches match neither key, and stops at the
                // break that ends RESULT.
                case OTHER:// - other symbols

                    switch (key) {

                        case DECIMAL_SEP:
                            // A separator is pushed only when the display has none yet.
                            if (!(displayText).contains(decimalSeparator)
                                    && !(displayText).endsWith(decimalSeparator)) {
                                digitStack.add(decimalSeparator);
                            }
                            if ((displayText).contentEquals("0" + decimalSeparator)
                                    && digitStack.size() == 0) {
                                digitStack.add("0");
                                digitStack.add(decimalSeparator);
                            }
                            // Each of these states means no integer part was typed, so the stack
                            // is rebuilt as ["0", separator]. Example: display "12" restored from
                            // preferences with an empty stack; the first check pushes the
                            // separator, leaving a one-entry stack equal to it, so this block
                            // resets the stack and the display becomes "0." with the default
                            // separator.
                            if ((displayText).contentEquals("0")
                                    || (digitStack.size() == 1 && ((String) digitStack.elementAt(0)).contentEquals(decimalSeparator))
                                    || (digitStack.size() == 0)
                                    || (digitStack.size() == 1 && ((String) digitStack.elementAt(0)).contentEquals("0"))) {
                                digitStack.clear();
                                digitStack.add("0");
                                digitStack.add(decimalSeparator);
                            }
                            inputField.setText(calcMain.formatWithGrouping(Calculator.joinStack(digitStack)));
                            break;
                    }
                case CLEAR:
                    switch (key) {
                        case DEL:
                            try {
                                // Popping an empty stack throws EmptyStackException, which ends in
                                // the same "0" display as popping the last entry.
                                digitStack.pop();
                                if (digitStack.size() == 0) {
                                    inputField.setText("0");
                                } else {
                                    inputField.setText(calcMain.formatWithGrouping(Calculator.joinStack(digitStack)));
                                }
                            } catch (EmptyStackException e) {
                                inputField.setText("0");
                            }
                            break;
                    }
                case RESULT:
                    switch (key) {
                        case RES:
                            try {
                                // displayText still holds the text from before this key; a
                                // trailing separator, as in "12.", is cut to "12" before the text
                                // is shown and saved.
                                if (displayText.endsWith(decimalSeparator)) {
                                    displayText = displayText.substring(0, displayText.length() - 1);
                                    inputField.setText(displayText);
                                }

                                // keyboardLayout becomes null once the keyboard is removed, so a
                                // second RES press skips this block.
                                if (keyboardLayout != null) {
                                    if (keyboardLayout.getParent() != null) {
                                        Animation fade_out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                                        keyboardLayout.startAnimation(fade_out);
                                        ((ViewManager) keyboardLayout.getParent()).removeView(keyboardLayout);
                                        keyboardLayout = null;
                                    }
                                }
                                // The amount is stored under "currency_num", the same key
                                // initViews reads into the input field, and a new RateListTask is
                                // then started.
                                CalcUtils.putPrefString(activity,"currency_num",displayText);
                                new RateListTask(this).execute();
                            } catch (Exception ignored) {}

                            break;
                    }
                    break;
                case DUMMY:
                    switch (key) {
                        case COPY_DISPLAY:
                            // The dialog receives the display text as it was before this key
                            // press.
                            CalcUtils.showCopyPasteDialog(activity, "Clipboard", 4, calcMain, null, null, this, displayText);
                            break;
                    }
                    break;
            }
            // The vibration strength is the value read in initViews, with the settings' default
            // of 30; this is the key press's only vibration.
            if(vibrPercent!=0)
                CalcUtils.vibrate(vibrPercent, activity);
        } catch (Exception theException){}
    }//end handleKey()

    /**
     * Maps a pressed view's id to its CalcKey and forwards it to handleKey; any id not listed here
     * does nothing.
     */
    protected void onKeyId(int resId)
    {
        switch(resId){
            case R.id.seven://7
                handleKey(CalcKey.SEVEN);
                break;
            case R.id.eight:
                handleKey(CalcKey.EIGHT);
                break;
            case R.id.nine:
                handleKey(CalcKey.NINE);
                break;
            case R.id.four:
                handleKey(CalcKey.FOUR);
                break;
            case R.id.five:
                handleKey(CalcKey.FIVE);
                break;
            case R.id.six:
                handleKey(CalcKey.SIX);
                break;
            case R.id.one:
                handleKey(CalcKey.ONE);
                break;
            case R.id.two:
                handleKey(CalcKey.TWO);
                break;
            case R.id.three:
                handleKey(CalcKey.THREE);
                break;
            case R.id.zero:
                handleKey(CalcKey.ZERO);
                break;
            case R.id.decimal_sep:
                handleKey(CalcKey.DECIMAL_SEP);
                break;
            case R.id.res:
                handleKey(CalcKey.RES);
                break;
            case R.id.step_back:
                handleKey(CalcKey.DEL);
                break;
            default:
        }
        // handleKey has already vibrated.
    }//end onKeyId()

    /**
     * The view's tag carries the target currency code, and a view without one produces no dialog.
     * Field 1 of the rate triple is shown as the sell price and field 2 as the buy price, each
     * converted from the current amount text.
     */
    protected void showRateDetails(View view) {
        try {
            String currencyCode = (String) view.getTag();

            if (currencyCode != null) {
                String[] convResultSELL = convert(currencyCode,1);//ASK
                String[] convResultBID = convert(currencyCode,2);//BID

                //set a correct decimalseparator: normalized to '.' (the amount already is, and a
                //second pass reads its '.' as grouping), then the display's own separator, which
                //formatWithGrouping reads
                convResultSELL[0] = Calculator.normalizeDecimalInput(decimalSeparator,groupingSeparator,convResultSELL[0]);
                convResultBID[0] = Calculator.normalizeDecimalInput(decimalSeparator,groupingSeparator, convResultBID[0]);


                // At this stage the amount text has a '.' decimal point, so it is swapped for the
                // display separator before formatWithGrouping; the HTML string pairs the source
                // amount with both conversion results on colored lines.
                String adviceText = "<font color='#54ED49'><b>" + calcMain.formatWithGrouping(currencyAmounttext.replace('.', decimalSeparator.charAt(0))) + " "
                        + this.currencyCode + "</b></font>" + "<br><br>"

                        + "<font color='#CFC75A'> -> " + activity.getString(R.string.sells_at, calcMain.formatWithGrouping(convResultSELL[0].replace('.', decimalSeparator.charAt(0)))) + " "
                        + currencyCode + "</font>"
                        + "<br>"
                        + "<font color='#76E6E6'> -> " + activity.getString(R.string.buys_at, calcMain.formatWithGrouping(convResultBID[0].replace('.', decimalSeparator.charAt(0)))) + " "
                        + currencyCode + "</font>"
                        + "<br>";

                CalcUtils.showMessageDialog(activity, adviceText,
                        null, 0, R.string.ok, 0, false, true);

            }
        }catch (Exception ignored){}
    }//end showRateDetails()

    /**
     * Amount read by convert and shown by showRateDetails; convert may rewrite it in place with
     * normalizeDecimalInput, so later readers see the normalized form.
     */
    String currencyAmounttext;
    String decimalSeparator=".";
    String groupingSeparator="";
    private boolean useGrouping;
    /**
     * Factor that convert and updateRatesText multiply into USD-based rates when the top currency
     * is not USD; their formulas treat it as the USD value of one unit of that currency.
     */
    protected String baseRate;
    /**
     * Set true by getRate only when it falls back to the built-in table while a network is
     * present.
     */
    boolean online;
    /**
     * Cleared by refreshRates before a new fetch starts.
     */
    boolean loading;
    /**
     * Walks an XML pull stream of rate elements. A "rate" start tag gives the pair from its first
     * attribute, the "Rate", "Ask" and "Bid" children give the three values, and the closing
     * "rate" tag stores them in rates. Any parse error stops the walk silently and keeps the
     * entries already stored.
     */
    void parseRates(String response) {//Rates parser

        XmlPullParserFactory factory;
        try {

            factory = XmlPullParserFactory.newInstance();


            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(response));
            String rate_ask = null;
            String rate_pair=null;
            String rate_value=null;
            String rate_bid=null;

            int eventtype=parser.getEventType();
            while (eventtype!=XmlPullParser.END_DOCUMENT) {
                if (eventtype == XmlPullParser.START_TAG) {

                    if (parser.getName().contentEquals("rate")) {
                        rate_pair=parser.getAttributeValue(0);
                    }
					if (parser.getName().contentEquals("Rate")) {
						rate_value=parser.nextText();
					}
					if (parser.getName().contentEquals("Ask")) {
						rate_ask=parser.nextText();
					}
					if (parser.getName().contentEquals("Bid")) {
						rate_bid=parser.nextText();
					}
                } else if (eventtype == XmlPullParser.END_TAG) {
                    if (parser.getName().contentEquals("rate")){
                        // Example: pair "USDEUR" with Rate 0.7399, Ask 0.74 and Bid 0.7399 is
                        // stored as "0.7399;0.74;0.7399", the format that convert splits on ';'.
                        rates.put(rate_pair,rate_value+";"+rate_ask+";"+rate_bid);
                    }
                }
                eventtype=parser.next();
            }
        } catch (Exception parseExcept) {
        }
    }//end parseRates()

    /**
     * Clears the loading flag and the retry counter before starting a fresh RateFetchTask, so a
     * manual refresh starts from zero retries.
     */
    protected void refreshRates(){
        loading=false;
        retryCount=0;
        new RateFetchTask(this).execute();
    }//end refreshRates()

    /**
     * Holds the CurrencyItem rows filled by addItem; it must exist before addItem runs.
     */
    ArrayList items;
    CurrencyAdapter adapter;

    int retryCount;

    /**
     * Reads "currency.log" as comma-separated "PAIR=rate;ask;bid" entries, and falls back to the
     * built-in table when the file reads as null. An entry without "=" throws, and the whole
     * result is then null rather than a partial map.
     */
    final HashMap loadRatesFromLog() {
        HashMap oldRates = new HashMap();
        try {
                String rates_db = CalcUtils.loadStringFile(activity, "currency.log");
                if (rates_db == null) {
                    rates_db = "USDXOF=482.15;482.20;482.10, USDTND=1.6455;1.646;1.645, USDISK=120.35;120.40;120.30, USDLKR=131.025;131.05;131.00, USDPEN=2.777;2.782;2.772, USDJOD=0.7078;0.7083;0.7073, USDIRR=24980.00;25030.00;24930.00, USDKRW=1062.80;1062.85;1062.75, USDMGA=2165.00;2170.00;2160.00, USDGIP=0.6269;0.6271;0.6266, USDBYR=9260.00;9300.00;9220.00, USDXPF=87.70;88.20;87.20, USDSEK=6.5162;6.517;6.5154, USDLVL=0.5203;0.5211;0.5194, USDBHD=0.377;0.3775;0.3765, USDTWD=29.409;29.414;29.404, USDBGN=1.4415;1.4465;1.4365, USDKHR=4043.00;4048.00;4038.00, USDOMR=0.385;0.3851;0.385, USDCHF=0.9104;0.9107;0.9102, USDKES=85.55;85.60;85.50, USDILS=3.5284;3.5299;3.5269, USDEUR=0.7399;0.74;0.7399, USDDKK=5.5191;5.5216;5.5166, USDBZD=1.99;2.00;1.98, USDBRL=2.2485;2.2488;2.2482, USDANG=1.79;1.79;1.79, USDUGX=2523.50;2528.50;2518.50, USDAFN=56.26;56.31;56.21, USDMYR=3.1725;3.174;3.171, USDGTQ=7.9405;7.942;7.939, USDPLN=3.0996;3.10;3.0992, USDJMD=104.50;105.00;104.00, USDPKR=106.87;107.37;106.37, USDLTL=2.5548;2.555;2.5546, USDRUB=32.2865;32.292;32.281, USDAOA=97.45;97.70;97.20, USDGMD=32.55;33.00;32.10, USDCOP=1890.50;1895.50;1885.50, USDBAM=1.4499;1.4512;1.4487, USDBSD=1.00;1.00;1.00, USDXCD=2.70;2.70;2.70, USDAWG=1.7898;1.7948;1.7848, USDSGD=1.2418;1.2419;1.2417, USDBBD=2.00;2.00;2.00, USDHUF=219.32;219.62;219.02, USDCNY=6.0968;6.1018;6.0918, USDPAB=1.00;1.00;1.00, USDINR=62.10;62.12;62.08, USDMKD=44.67;44.76;44.58, USDYER=214.855;214.88;214.83, USDUYU=21.45;21.50;21.40, USDCLP=509.50;510.00;509.00, USDAED=3.673;3.6735;3.6725, USDFJD=1.8272;1.8322;1.8222, USDBDT=77.82;78.32;77.32, USDIDR=11340.00;11345.00;11335.00, USDNAD=9.999;10.049;9.949, USDHRK=5.6403;5.6652;5.6153, USDQAR=3.6406;3.6431;3.6381, USDALL=103.70;103.95;103.45, USDZAR=10.1365;10.1379;10.1351, USDKWD=0.2823;0.2827;0.2819, USDMXN=13.056;13.0566;13.0554, USDSYP=138.73;138.93;138.53, USDUAH=8.1905;8.1955;8.1855, USDXAF=485.4087;485.4626;485.3548, USDAZN=0.7844;0.7849;0.7839, USDHKD=7.7527;7.7527;7.7526, USDTRY=2.0155;2.0156;2.0154, USDPYG=4433.9951;4436.54;4431.4502, USDSAR=3.7503;3.7508;3.7498, USDRSD=84.3955;84.396;84.395, USDMDL=12.875;12.925;12.825, USDAUD=1.0551;1.0554;1.0549, USDBMD=1.00;1.00;1.00, USDCZK=19.125;19.128;19.122, USDMUR=30.08;30.13;30.03, USDJPY=98.335;98.36;98.31, USDTHB=31.19;31.21;31.17, USDPHP=43.26;43.31;43.21, USDARS=5.908;5.9114;5.9046, USDRON=3.2845;3.2878;3.2812, USDEGP=6.8905;6.909;6.8719, USDLAK=7910.50;7915.50;7905.50, USDGYD=206.21;206.71;205.71, USDCRC=504.60;504.65;504.55, USDGBP=0.6262;0.6262;0.6262, USDKPW=900.00;900.00;900.00, USDMAD=8.2803;8.3054;8.2553, USDNZD=1.2083;1.2086;1.2081, USDKYD=0.82;0.82;0.82, USDBND=1.2419;1.2422;1.2416, USDNPR=99.15;99.65;98.65, USDVEF=6.2877;6.2902;6.2852, USDMVR=15.39;15.39;15.39, USDBOB=6.91;6.96;6.86, USDLBP=1507.50;1510.00;1505.00, USDBWP=8.6098;8.6148;8.6048, USDNGN=158.68;158.73;158.63, USDGHS=2.205;2.21;2.20, USDSCR=12.03;12.41;11.65, USDNOK=5.9573;5.9581;5.9564, USDVND=21085.00;21135.00;21035.00, USDCAD=1.0421;1.0421;1.042, USDLYD=1.2585;1.2635;1.2535, USDKZT=154.52;154.54;154.50, USDTZS=1581.50;1586.50;1576.50, USDIQD=1161.20;1162.20;1160.20, USDMOP=7.993;7.9932;7.9928";
                }

                // Example: " USDEUR=0.7399;0.74;0.7399" splits into key "USDEUR" and value
                // "0.7399;0.74;0.7399"; the trim drops the space left after the comma.
                String[] allRates = rates_db.split(",");
                for (int i = 0, len = allRates.length; i < len; i++) {
                    String[] rateOnly = allRates[i].split("=");
                    oldRates.put(rateOnly[0].trim(), rateOnly[1].trim());
                }
        }catch (Exception exception){
            //could not read rates, return null
            oldRates=null;
        }
        return oldRates;
    }
    /**
     * The field argument picks a field of the "rate;ask;bid" triple, so 0 is the plain rate, 1 the
     * ask and 2 the bid. The result holds the formatted amount, a "1 X = n Y" line and the
     * target's currency symbol. Any failure returns three empty strings, or whatever slots were
     * already filled.
     */
    final String[] convert(String currencyCode,int field){

        String result="";
        String[] resultTriple=new String[3];
        resultTriple[0]="";
        resultTriple[1]="";
        resultTriple[2]="";
        // Three digits of precision apply to the amount and to the unit-rate line alike.
        int precision=3;
        try {
            // Only a grouping separator containing a dot or a comma triggers normalization of the
            // shared amount text; with an empty grouping separator the text is used as it stands.
            if(groupingSeparator!=null){
                if ((groupingSeparator).indexOf('.') > -1 && (currencyAmounttext).indexOf(',') > -1)
                    currencyAmounttext = Calculator.normalizeDecimalInput(decimalSeparator, groupingSeparator, currencyAmounttext);
                if ((groupingSeparator).indexOf(',') > -1)
                    currencyAmounttext = Calculator.normalizeDecimalInput(decimalSeparator, groupingSeparator, currencyAmounttext);
            }

            // Top currency USD: the amount is multiplied by the USD-to-target rate. Example:
            // amount "2", target EUR and field 0 with the triple "0.7399;0.74;0.7399" build the
            // expression "2 * 0.7399" and the line "1 USD = 0.7399 EUR".
            if(this.currencyCode.contentEquals("USD")){//source=usd
                String rateTriple=getRate("USD"+currencyCode);
                String[] rateArray=rateTriple.split(";");
                result=calcMain.formatWithPrecision(currencyAmounttext+" * "+rateArray[field],precision);
                resultTriple[0]=result;
                resultTriple[1] ="1 "+this.currencyCode+" = "+rateArray[field]+" "+currencyCode;
                // Slot 1 of the currency info entry is the symbol, the same slot showTopCurrency
                // puts in the symbol view.
                resultTriple[2]=CalcConstants.currencyInfo.get(currencyCode)[1];
            }else{
                // Target USD: the USD-to-top-currency rate is inverted, so the expression becomes
                // amount * (1 / rate), and the unit line shows 1 / rate.
                if(currencyCode.contentEquals("USD")){//target=usd
                    String rateTriple=getRate("USD"+this.currencyCode);
                    String[] rateArray=rateTriple.split(";");
                    result=calcMain.formatWithPrecision(currencyAmounttext+" * (1  / "+rateArray[field]+")",precision);
                    resultTriple[0]=result;
                    resultTriple[1] ="1 "+this.currencyCode+" = "+calcMain.formatWithPrecision("1 / "+rateArray[field],precision)+" "+currencyCode;
                    resultTriple[2]=CalcConstants.currencyInfo.get(currencyCode)[1];
                }else{//source!=usd,target!=usd
                    String rateTriple=getRate("USD"+currencyCode);
                    String[] rateArray=rateTriple.split(";");
                    result=calcMain.formatWithPrecision(currencyAmounttext+" * "+rateArray[field]+" * "+baseRate,precision);
                    resultTriple[0]=result;
                    resultTriple[1] ="1 "+this.currencyCode+" = "+calcMain.formatWithPrecision(rateArray[field]+" * "+baseRate,precision)+" "+currencyCode;
                    resultTriple[2]=CalcConstants.currencyInfo.get(currencyCode)[1];
                }
            }
            // With grouping on, the formatted number (already in the display's decimal separator,
            // as formatWithGrouping reads it) is grouped. Without grouping, only the dot is swapped
            // for a comma when the decimal separator is a comma.
            if(useGrouping)
                resultTriple[0]=calcMain.formatWithGrouping(resultTriple[0]);
            else{
                // Example without grouping and with ',' as the decimal separator: "1.48" becomes
                // "1,48".
                if(decimalSeparator.charAt(0)==','&&(resultTriple[0]).indexOf('.')>-1)
                    resultTriple[0]=resultTriple[0].replace('.',',');
            }
        }catch (Exception exception){}//bad number
        return resultTriple;
    }

    /**
     * Builds the scrolling ticker text from every entry in rates. With USD on top it lists raw
     * pair values such as "USD/EUR=0.7399". Otherwise each USD rate is multiplied by baseRate and
     * labelled with the top code, skipping the pair whose target is the top currency itself. Any
     * failure leaves the ticker text unchanged.
     */
    final void updateRatesText() {

        try {
            String ratesText = activity.getString(R.string.exchange_rates_for) + " "
                    + CalcConstants.currencyInfo.get(currencyCode)[2];
            boolean topIsUsd = currencyCode.contentEquals("USD");
            Set set = rates.entrySet();

            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mentry = (Map.Entry) iterator.next();
                String[] rateTriplet = ((String) mentry.getValue()).split(";");
                // Each key splits into a three-letter base and the rest as target, matching the
                // "USDEUR" shape that parseRates stores.
                String base = ((String) mentry.getKey()).substring(0, 3);
                String target = ((String) mentry.getKey()).substring(3, ((String) mentry.getKey()).length());
                if (topIsUsd) {
                    if (!base.contentEquals(target))
                        ratesText += "  " + base + "/"
                                + target
                                + "=" + rateTriplet[0];
                } else {
                    if (!currencyCode.contentEquals(target))
                        ratesText += "  "
                                + currencyCode + "/" + target
                                + "=" + calcMain.formatWithPrecision(rateTriplet[0] + " * " + baseRate,
                                3);
                }
            }
            scrollCurrencyView.setText(ratesText);
        }catch (Exception exception){}
    }

    /**
     * Builds one list row: the shown value is the symbol and the amount joined by a space, and the
     * currency code is kept on the row.
     */
    final void addItem(Drawable icon, String symbol,String amount,String description,String unitConversion,String currencyCode) {
        CurrencyItem currencyItem=new CurrencyItem();
        currencyItem.flag=icon;
        currencyItem.valueText=symbol+" "+amount;
        currencyItem.description=description;
        currencyItem.unitConversion=unitConversion;
        currencyItem.code=currencyCode;
        items.add(currencyItem);
    }


    /**
     * Opens the flag image named by slot 0 of the currency info entry in the assets' flags folder;
     * any failure, including an unknown code, yields null.
     */
    final Drawable loadFlag(String currencyCode){
        Drawable drawable=null;
        try {
            InputStream flagIs = activity.getAssets().open("flags/"
                    + CalcConstants.currencyInfo.get(currencyCode)[0]);
            drawable = Drawable.createFromStream(flagIs, null);
            flagIs.close();
        }catch (Exception e){}
        return drawable;
    }
    /**
     * With firstTime true, the display list is loaded from "currency_disp.log", or created with
     * six default codes and saved when the file reads as null. Every call rebinds the input's
     * click listener, rereads the vibration strength and the top currency, and restores the saved
     * amount, which defaults to "1".
     */
    void initViews(boolean firstTime) {
        if(firstTime){
            displayCurrencies = CalcUtils.loadListFile(activity,"currency_disp.log");
            if(displayCurrencies==null){
                displayCurrencies=new ArrayList<String>(Arrays.asList("EUR","INR","BRL","GBP","RUB","CAD"));
                CalcUtils.saveListFile(displayCurrencies,activity, "currency_disp.log");
            }
        }



        inputField.setOnClickListener(new CurrencyKeyboardClickListener(this));

        // The vibration setting is read again on each initViews call, so a changed setting takes
        // effect once the views are set up again.
        vibrPercent=CalcUtils.getPrefInt(activity,"vibr_percent",30);

        scrollCurrencyView = (TextView) activity.findViewById(R.id.autoscrool_currency);
        scrollCurrencyView.setSelected(true);
        topTextView = (TextView) activity.findViewById(R.id.top_textview);
        String currencyOnTop =CalcUtils.getPrefString(activity,"currency_on_top", "USD");
        currencySymbolView=(TextView)activity.findViewById(R.id.top_currency_symb);
        topIconView = (ImageView) activity.findViewById(R.id.top_icon);
        showTopCurrency(currencyOnTop);
        String savedCurrencyNum=CalcUtils.getPrefString(activity,"currency_num", "1");
        inputField.setText(savedCurrencyNum);


        // A literal "null" entry is dropped, and the top currency is removed so it never appears
        // as its own target; the list is saved only when the top currency had to be removed.
        if(displayCurrencies!=null) {
            if (displayCurrencies.contains("null")) {
                displayCurrencies.remove("null");
            }
            if(displayCurrencies.contains(topTextView.getTag().toString())){
                displayCurrencies.remove(topTextView.getTag().toString());
                CalcUtils.saveListFile(displayCurrencies,activity, "currency_disp.log");
            }
        }

    }//end initViews()

    /**
     * Attaches the long-press listener to the same view as inputField, looked up again by its id.
     */
    private void setupLongClick() {
        ((TextView) activity.findViewById(R.id.top_edittext)).setOnLongClickListener(new CopyDisplayLongClickListener(this));

    }//end setupLongClick()
    /**
     * The code is kept as the view's tag because buildQuery and initViews read the top currency
     * back from it.
     */
    private void showTopCurrency(String currencyOnTop) {
        topTextView.setText(currencyOnTop+" - "+CalcConstants.currencyInfo.get(currencyOnTop)[2]);
        topTextView.setTag(currencyOnTop);
        topTextView.setSelected(true);
        currencySymbolView.setText(CalcConstants.currencyInfo.get(currencyOnTop)[1]);
        try {

                InputStream topFlagIs = activity.getAssets().open("flags/" + CalcConstants.currencyInfo.get(currencyOnTop)[0]);
                Drawable topFlagDrawable = Drawable.createFromStream(topFlagIs, null);
                topFlagIs.close();
                topIconView.setImageDrawable(topFlagDrawable);


        } catch (Exception iconLoadError) {
            //no icon, nothing to do
        }
    }

    /**
     * Builds one "%22USD<code>%22%2C" entry for the top currency and one for each saved display
     * currency other than USD, so each entry is fifteen characters long. Example: top EUR and list
     * [INR] give "%22USDEUR%22%2C%22USDINR" once the trailing three characters are cut. Any
     * failure returns null.
     */
    final String[]  buildQuery(){
        String[] result=null;
        try {
            String yqlPrefix="%22USD";
            String yqlSufix="%22%2C";
            String yqlQuery = yqlPrefix + topTextView.getTag() + yqlSufix;
            //if we are converting to USD, we dont need a "USDUSD"
            if(yqlQuery.contentEquals("%22USDUSD%22%2C"))
                yqlQuery="";
            // The list is reread from the file here, so a change saved since initViews is picked
            // up before the query is built.
            displayCurrencies = CalcUtils.loadListFile(activity, "currency_disp.log");
            Iterator iterator = displayCurrencies.iterator();
            while (iterator.hasNext()) {
                String currency = (String) iterator.next();
                if (!currency.contentEquals("USD"))
                    yqlQuery += yqlPrefix + currency + yqlSufix;
            }
            //drop the trailing "%2C"
            yqlQuery = yqlQuery.substring(0, yqlQuery.length() - 3);
            // More than fourteen saved currencies switch to chunked queries; otherwise a single
            // query string is returned.
            if (displayCurrencies.size() > 14){
                result=splitQuery(yqlQuery);
            }else
                result=new String[]{yqlQuery};
        } catch (Exception buildQueryException) {}
        return result;
    }//end buildQuery()

    /**
     * Cuts the query into 210-character chunks, each holding exactly fourteen fifteen-character
     * entries, then removes the last three characters of every chunk but the final one. Example:
     * 27 entries make a 402-character query, which splits into chunks of 210 and 192; the first
     * becomes 207 characters ending on "%22", and the last already lacks its trailing "%2C"
     * because buildQuery cut it.
     */
    private static String[] splitQuery(String longQuery) {
        List<String> subparts = new ArrayList<String>();
        int partLength=210;
        for (int i = 0; i < longQuery.length(); i+=partLength) {
            subparts.add(longQuery.substring(i, Math.min(i + partLength, longQuery.length())));
        }
        String[] array = subparts.toArray(new String[subparts.size()]);
        for (int i=0;i<array.length-1;i++){//all subqueries except last
            array[i]=array[i].substring(0,array[i].length()-3);
        }
        return array;
    }
    /**
     * Looks the pair up in rates and, when it is absent, in the built-in table, returning null
     * when neither holds it. Only this fallback path sets online, and only when the device reports
     * a network.
     */
    final String getRate(String pair){
        String rateTriple= (String) rates.get(pair);
        if(rateTriple==null){
            HashMap rates_db=new HashMap();
            rateTriple="";
            try {
                String rates_string ="USDXOF=482.15;482.20;482.10, USDTND=1.6455;1.646;1.645, USDISK=120.35;120.40;120.30, USDLKR=131.025;131.05;131.00, USDPEN=2.777;2.782;2.772, USDJOD=0.7078;0.7083;0.7073, USDIRR=24980.00;25030.00;24930.00, USDKRW=1062.80;1062.85;1062.75, USDMGA=2165.00;2170.00;2160.00, USDGIP=0.6269;0.6271;0.6266, USDBYR=9260.00;9300.00;9220.00, USDXPF=87.70;88.20;87.20, USDSEK=6.5162;6.517;6.5154, USDLVL=0.5203;0.5211;0.5194, USDBHD=0.377;0.3775;0.3765, USDTWD=29.409;29.414;29.404, USDBGN=1.4415;1.4465;1.4365, USDKHR=4043.00;4048.00;4038.00, USDOMR=0.385;0.3851;0.385, USDCHF=0.9104;0.9107;0.9102, USDKES=85.55;85.60;85.50, USDILS=3.5284;3.5299;3.5269, USDEUR=0.7399;0.74;0.7399, USDDKK=5.5191;5.5216;5.5166, USDBZD=1.99;2.00;1.98, USDBRL=2.2485;2.2488;2.2482, USDANG=1.79;1.79;1.79, USDUGX=2523.50;2528.50;2518.50, USDAFN=56.26;56.31;56.21, USDMYR=3.1725;3.174;3.171, USDGTQ=7.9405;7.942;7.939, USDPLN=3.0996;3.10;3.0992, USDJMD=104.50;105.00;104.00, USDPKR=106.87;107.37;106.37, USDLTL=2.5548;2.555;2.5546, USDRUB=32.2865;32.292;32.281, USDAOA=97.45;97.70;97.20, USDGMD=32.55;33.00;32.10, USDCOP=1890.50;1895.50;1885.50, USDBAM=1.4499;1.4512;1.4487, USDBSD=1.00;1.00;1.00, USDXCD=2.70;2.70;2.70, USDAWG=1.7898;1.7948;1.7848, USDSGD=1.2418;1.2419;1.2417, USDBBD=2.00;2.00;2.00, USDHUF=219.32;219.62;219.02, USDCNY=6.0968;6.1018;6.0918, USDPAB=1.00;1.00;1.00, USDINR=62.10;62.12;62.08, USDMKD=44.67;44.76;44.58, USDYER=214.855;214.88;214.83, USDUYU=21.45;21.50;21.40, USDCLP=509.50;510.00;509.00, USDAED=3.673;3.6735;3.6725, USDFJD=1.8272;1.8322;1.8222, USDBDT=77.82;78.32;77.32, USDIDR=11340.00;11345.00;11335.00, USDNAD=9.999;10.049;9.949, USDHRK=5.6403;5.6652;5.6153, USDQAR=3.6406;3.6431;3.6381, USDALL=103.70;103.95;103.45, USDZAR=10.1365;10.1379;10.1351, USDKWD=0.2823;0.2827;0.2819, USDMXN=13.056;13.0566;13.0554, USDSYP=138.73;138.93;138.53, USDUAH=8.1905;8.1955;8.1855, USDXAF=485.4087;485.4626;485.3548, USDAZN=0.7844;0.7849;0.7839, USDHKD=7.7527;7.7527;7.7526, USDTRY=2.0155;2.0156;2.0154, USDPYG=4433.9951;4436.54;4431.4502, USDSAR=3.7503;3.7508;3.7498, USDRSD=84.3955;84.396;84.395, USDMDL=12.875;12.925;12.825, USDAUD=1.0551;1.0554;1.0549, USDBMD=1.00;1.00;1.00, USDCZK=19.125;19.128;19.122, USDMUR=30.08;30.13;30.03, USDJPY=98.335;98.36;98.31, USDTHB=31.19;31.21;31.17, USDPHP=43.26;43.31;43.21, USDARS=5.908;5.9114;5.9046, USDRON=3.2845;3.2878;3.2812, USDEGP=6.8905;6.909;6.8719, USDLAK=7910.50;7915.50;7905.50, USDGYD=206.21;206.71;205.71, USDCRC=504.60;504.65;504.55, USDGBP=0.6262;0.6262;0.6262, USDKPW=900.00;900.00;900.00, USDMAD=8.2803;8.3054;8.2553, USDNZD=1.2083;1.2086;1.2081, USDKYD=0.82;0.82;0.82, USDBND=1.2419;1.2422;1.2416, USDNPR=99.15;99.65;98.65, USDVEF=6.2877;6.2902;6.2852, USDMVR=15.39;15.39;15.39, USDBOB=6.91;6.96;6.86, USDLBP=1507.50;1510.00;1505.00, USDBWP=8.6098;8.6148;8.6048, USDNGN=158.68;158.73;158.63, USDGHS=2.205;2.21;2.20, USDSCR=12.03;12.41;11.65, USDNOK=5.9573;5.9581;5.9564, USDVND=21085.00;21135.00;21035.00, USDCAD=1.0421;1.0421;1.042, USDLYD=1.2585;1.2635;1.2535, USDKZT=154.52;154.54;154.50, USDTZS=1581.50;1586.50;1576.50, USDIQD=1161.20;1162.20;1160.20, USDMOP=7.993;7.9932;7.9928";
                String[] allRates=rates_string.split(",");
                for(int i=0,len=allRates.length;i<len;i++) {
                    String[] rateOnly = allRates[i].split("=");
                    rates_db.put(rateOnly[0].trim(), rateOnly[1].trim());
                }
                rateTriple= (String) rates_db.get(pair);
            }catch (Exception exception){}
            if(CalcUtils.hasNetwork(activity))
                online=true;
        }
        return rateTriple;
    }
    /**
     * Restarts the RateListTask and, unlike refreshRates, leaves the loading flag and the retry
     * counter untouched.
     */
    protected void reload() {
        new RateListTask(this).execute();
    }//end reload()



    /**
     * Starts a RateFetchTask when a network is present and more than 43,200,000 ms (twelve hours)
     * have passed since the time stored under "last_rates_update". If the default "0" parses to 0,
     * the difference is the full current time, so the first check with a network fetches.
     */
    final void updateIfStale() {
        if(CalcUtils.hasNetwork(activity)){
            String lastRatesUpdate=CalcUtils.getPrefString(activity,"last_rates_update", "0");
            long timeNow=System.currentTimeMillis();
            if(timeNow-(long)CalcUtils.parseDoubleOr(lastRatesUpdate)> 43200000L){
                new RateFetchTask(this).execute();
            }
        }
    }//end update stale

}
