/*
 * Shows one of several fixed information pages in a WebView, chosen by the integer "POSITION"
 * argument. onCreateView reads the installed version name and builds an array of HTML bodies; the
 * version appears only in the about-the-app entry. It then puts a shared style block with asset
 * fonts and heading colors in front of the chosen body. The result is loaded with the assets image
 * folder as base URL, so bare image names resolve there. The WebView is set up as a plain viewer:
 * no caching, no geolocation, no saved form data, and long presses are swallowed.
 */
package com.velrerix.biogascalculator;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Holds no state of its own; everything it shows is rebuilt from the arguments bundle and the
 * package info on each call to onCreateView.
 */
public class InformationFragment extends Fragment {

    /**
     * Kept public and empty because the framework re-creates fragments through a no-argument
     * constructor, so the page index has to travel in the arguments bundle rather than as a
     * constructor parameter.
     */
    public InformationFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bc_9_information, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webViewInformation);
        // getArguments() must be non-null, so whoever creates this fragment has to call
        // setArguments before it is shown. A bundle without POSITION falls back to index 0, the
        // first page.
        int position = getArguments().getInt("POSITION", 0);

        // If the package lookup fails, version keeps "0" and the about page shows "(0)". The
        // exception is only printed, not rethrown, so the page still loads.
        PackageInfo pInfo = null;
        String version = "0";
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version =  pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Wraps the version for inline use: a versionName of "2.1" gives "(2.1)". Only the entry
        // at index 3 uses it.
        String versionJustified = "(" + version + ")";
        String[] contents = new String[]{"<h1>Industrials</h1>" +
                "<p>The formula implemented in the Biogas Calculator mobile application is an intellectual property of " +
                "Energy Research and Development Institute, Chiang Mai University of Thailand.</p>" +
                "<p>For other Biogas System models for specific applications, please contact:</p>" +
                "<a href=\"mailto:info@greenleaf-power.example?subject=BIOGAS Calculator - Industrials\">info@greenleaf-power.example</a>",

                "<img style=\"display: block; margin-left: auto; margin-right: auto; width:100%;\" src=\"avc.png\" />" +
                "<h1>Greenleaf Power</h1>" +
                "<p>Greenleaf Power Company believes that each one has the ability to harness the immense " +
                "potential of the earth's supply and turn these into sustainable sources of energy " +
                "with minimum to zero impact on the environment.</p>" +

                "<p>Greenleaf Power's work is focused on helping create energy to power homes and industries " +
                "from renewable sources using modern technologies that have been proven to reduce carbon emissions " +
                "with greater efficiency while providing long-term cost savings.</p>" +

                "<h1>Energy Solutions</h1>" +

                "<b>Biogas System</b>" +

                "<p>Greenleaf Power offers farmers a viable and lasting solution on how to properly manage farm " +
                "waste and maintain sustainable yield. Our biogas generation model developed in Chang Mai University, " +
                "Thailand, produces clean, renewable energy from animal manure which can then be used for heating, " +
                "cooking and as replacement for fossil fuel coming from the grid.</p>" +

                "<b>Wind Turbines</b>" +

                "<p>The principle behind a wind turbine is anchored on the science of harnessing the power of the wind " +
                "to create energy. Greenleaf Power sees the wind turbines as an alternative solution to reducing the economic " +
                "impact of harsh weather conditions and as a steady source of energy for powering businesses in " +
                "the face of erratic weather patterns.</p>" +

                "<b>Biofuels</b>" +
                "<p>Greenleaf Power is making available a sustainable and viable form of charcoal made of agricultural waste " +
                "and biodegradable materials." +
                " Where trees are becoming scarce as a result of depleting forests, " +
                "eco-charcoal make use of discarded and virtually useless wastes like coconut husk, rice straws " +
                "and corn cobs which are carbonized and compacted from mass consumption.</p>" +

                "<p>For more information about Greenleaf Power Company:</p>" +

                "<a href=\"http:www.greenleaf-power.example\">www.greenleaf-power.example</a><br>" +
                "<a href=\"mailto:biogas@greenleaf-power.example?subject=BIOGAS Calculator\">biogas@greenleaf-power.example</a>",

                "<img style=\"display: block; margin-left: auto; margin-right: auto; width:100%;\" src=\"tcc.png\" />" +
                "<h1>Developer</h1>" +
                "<p>The Biogas Calculator mobile application is developed by Brightline Solutions Inc. a technology firm " +
                "focused on servicing the technology requirements Feed, Food and Agri-Companies and institutions.</p>" +

                "<p>From requirements processing all the way to business management, Brightline Solutions Inc. " +
                "has all the right tools and professional expertise to help bring your business where you want " +
                "it to be.</p>" +

                "<b>Animal Health</b>" +
                "<p>We combine time-tested processes and modern technical know-how to help livestock farmers " +
                "boost profit margins.</p>" +

                "<b>Agroforestry</b>" +
                "<p>Diversified, sustainable and healthy land use is critical to continuous profits " +
                "in this industry. Our team employs scientific agricultural and forestry technologies " +
                "to help farmers make the most out of their land.</p>" +

                "<b>Marketing</b>" +
                "<p>Behind every successful brand is great marketing - and we've got it covered every step of the way.</p>" +

                "<b>Advertising</b>" +
                "<p>It doesn't matter how good a product or service is if no one knows about it. " +
                "We use a mix of sound advertising principles and innovative techniques to ensure maximum " +
                "brand impact and recall.</p>" +

                "<b>Financials</b>" +
                "<p>When it comes to matters that involve money, proper planning and management are " +
                "non-negotiable. Our financial experts can help you make the right investments, maximize " +
                "returns and ensure that your company's finances are in order.</p>" +

                "<b>Operations and Business Management</b>" +
                "<p>Efficiency, adaptability and the ability to continuously improve are traits " +
                "shared by virtually all successful companies" +
                " and we are experts at developing each one.</p>" +

                "<b>Information Technology</b>" +
                "<p>Business is no longer limited to physical structures and face-to-face interactions. " +
                "Companies now recognize that digital is the way to go. It's " +
                "where both the competition and customers are—and we can help you get there.</p>" +

                "<b>Manpower Outsourcing Services</b>" +
                "<p>To engage in manpower services and recruitment of personnel including training and development " +
                "of human resources, for the business operations, locally and internationally.</p>" +

                "<p>For more information, please reach us at:</p>" +

                "<a href=\"mailto:info@brightline-solutions.example?subject=BIOGAS Calculator\">info@brightline-solutions.example</a>",

                "<p><i>All figures are based on estimated values</i></p>" +
                "<img style=\"display: block; margin-left: auto; margin-right: auto; width:75%;\" src=\"app.png\" />" +
                "<h1>About the App</h1>" +
                "<p>Biogas Calculator " + versionJustified +" is a portable mobile application tool that " +
                "calculates the output of a biogas system in a livestock industry. The app also " +
                "measures the area and water requirement needed in the construction and operation " +
                "of the system.</p>" +

                "<p>Biogas Calculator is ideal for biogas technical engineers and specialist " +
                "that needs real time calculations on:</p>" +

                "<ul>" +
                "<li>Digester Volume</li>" +
                "<li>Biogas Output</li>" +
                "<li>Average Electricity (kWh) Output</li>" +
                "<li>LPG Equivalent</li>" +
                "<li>Fertilizer Production</li>" +
                "<li>Water Requirement</li>" +
                "<li>Area Requirement</li>" +
                "</ul>" +

                "<h1>Copyright Information</h1>" +
                "<p>No parts of this mobile application or any of its content may be reproduced, " +
                "copied or modified or adapted without the prior consent of the author, unless otherwise " +
                "indicated for stand-alone materials.</p>" +

                "<p>Commercial use and distribution of the contents of the Biogas Calculator " +
                "mobile application is not allowed without express and prior written consent.</p>" +

                "<p>For more information, please reach us at:</p>" +

                "<a href=\"mailto:info@brightline-solutions.example?subject=BIOGAS Calculator\">info@brightline-solutions.example</a><br>" +
                "<a href=\"http:www.brightline-solutions.example\">www.brightline-solutions.example</a>",

                null};

        // Any POSITION outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
        String content = contents[position];
        WebSettings settings = webView.getSettings();
        // Turns caching off in both its forms. The page text is built in memory on every call, and
        // its images and fonts are read from the app's assets.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        // Lets the img tags in the content load their asset files without further action.
        settings.setLoadsImagesAutomatically(true);
        // Geolocation, initial focus and form-data saving are all switched off; none of the
        // entries contains a form.
        settings.setGeolocationEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setSaveFormData(false);
        // Places the scrollbar over the padding area instead of widening the padding to make room
        // for it.
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The page CSS sets no background, so this resource color is what shows behind the text.
        webView.setBackgroundColor(getResources().getColor(R.color.Main_BG));
        webView.loadDataWithBaseURL("file:///android_asset/img/", "<style type=\"text/css\">" +
                "@font-face { font-family: \"RobotoRegular\"; src: url(\"file:///android_asset/fonts/Roboto_Regular.ttf\") }" +
                "@font-face { font-family: \"RobotoLight\"; src: url(\"file:///android_asset/fonts/Roboto_Light.ttf\") }" +
                "body { font-family: \"RobotoRegular\"; text-align: justify; color:#000000; }" +
                "h1 { font-family: \"RobotoLight\"; color:#853991; }" +
                "b { font-family: \"RobotoRegular\"; color:#853991; }\"" +
                "</style>" + content, "text/html", "utf-8", null);

        // Returning true marks every long press as handled, so the WebView's own long-press
        // behavior, such as starting text selection, does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        return rootView;
    }
}
