package com.google.firebase.icing;

public final class R {
  private R() {}

  public static final class attr {
    public static final int allowShortcuts = 2130968622;
    public static final int contentProviderUri = 2130968840;
    public static final int corpusId = 2130968856;
    public static final int corpusVersion = 2130968857;
    public static final int defaultIntentAction = 2130968882;
    public static final int defaultIntentActivity = 2130968883;
    public static final int defaultIntentData = 2130968884;
    public static final int documentMaxAgeSecs = 2130968901;
    public static final int featureType = 2130968974;
    public static final int indexPrefixes = 2130969084;
    public static final int inputEnabled = 2130969088;
    public static final int noIndex = 2130969324;
    public static final int paramName = 2130969347;
    public static final int paramValue = 2130969348;
    public static final int perAccountTemplate = 2130969359;
    public static final int schemaOrgProperty = 2130969429;
    public static final int schemaOrgType = 2130969430;
    public static final int searchEnabled = 2130969435;
    public static final int searchLabel = 2130969438;
    public static final int sectionContent = 2130969440;
    public static final int sectionFormat = 2130969441;
    public static final int sectionId = 2130969442;
    public static final int sectionType = 2130969443;
    public static final int sectionWeight = 2130969444;
    public static final int semanticallySearchable = 2130969456;
    public static final int settingsDescription = 2130969457;
    public static final int sourceClass = 2130969509;
    public static final int subsectionSeparator = 2130969592;
    public static final int toAddressesSection = 2130969698;
    public static final int trimmable = 2130969728;
    public static final int userInputSection = 2130969751;
    public static final int userInputTag = 2130969752;
    public static final int userInputValue = 2130969753;

    private attr() {}
  }

  public static final class id {
    public static final int contact = 2131362221;
    public static final int date = 2131362273;
    public static final int demote_common_words = 2131362282;
    public static final int demote_rfc822_hostnames = 2131362283;
    public static final int email = 2131362403;
    public static final int html = 2131362943;
    public static final int icon_uri = 2131362949;
    public static final int index_entity_types = 2131362965;
    public static final int instant_message = 2131362986;
    public static final int intent_action = 2131362987;
    public static final int intent_activity = 2131362988;
    public static final int intent_data = 2131362989;
    public static final int intent_data_id = 2131362990;
    public static final int intent_extra_data = 2131362991;
    public static final int large_icon_uri = 2131363599;
    public static final int match_global_nicknames = 2131364123;
    public static final int omnibox_title_section = 2131364205;
    public static final int omnibox_url_section = 2131364206;
    public static final int plain = 2131364269;
    public static final int rfc822 = 2131364458;
    public static final int text1 = 2131364866;
    public static final int text2 = 2131364867;
    public static final int thing_proto = 2131364903;
    public static final int url = 2131366842;

    private id() {}
  }

  public static final class styleable {
    public static final int AppDataSearch[] = new int[]{};
    public static final int Corpus_contentProviderUri = 0;
    public static final int Corpus_corpusId = 1;
    public static final int Corpus_corpusVersion = 2;
    public static final int Corpus_documentMaxAgeSecs = 3;
    public static final int Corpus_perAccountTemplate = 4;
    public static final int Corpus_schemaOrgType = 5;
    public static final int Corpus_semanticallySearchable = 6;
    public static final int Corpus_trimmable = 7;
    public static final int[] Corpus = new int[]{
      2130968840, 2130968856, 2130968857, 2130968901, 2130969359, 2130969430, 2130969456, 2130969728
    };
    public static final int FeatureParam_paramName = 0;
    public static final int FeatureParam_paramValue = 1;
    public static final int[] FeatureParam = new int[]{
      2130969347, 2130969348
    };
    public static final int GlobalSearchCorpus_allowShortcuts = 0;
    public static final int[] GlobalSearchCorpus = new int[]{
      2130968622
    };
    public static final int GlobalSearchSection_sectionContent = 0;
    public static final int GlobalSearchSection_sectionType = 1;
    public static final int[] GlobalSearchSection = new int[]{
      2130969440, 2130969443
    };
    public static final int GlobalSearch_defaultIntentAction = 0;
    public static final int GlobalSearch_defaultIntentActivity = 1;
    public static final int GlobalSearch_defaultIntentData = 2;
    public static final int GlobalSearch_searchEnabled = 3;
    public static final int GlobalSearch_searchLabel = 4;
    public static final int GlobalSearch_settingsDescription = 5;
    public static final int[] GlobalSearch = new int[]{
      2130968882, 2130968883, 2130968884, 2130969435, 2130969438, 2130969457
    };
    public static final int IMECorpus_inputEnabled = 0;
    public static final int IMECorpus_sourceClass = 1;
    public static final int IMECorpus_toAddressesSection = 2;
    public static final int IMECorpus_userInputSection = 3;
    public static final int IMECorpus_userInputTag = 4;
    public static final int IMECorpus_userInputValue = 5;
    public static final int[] IMECorpus = new int[]{
      2130969088, 2130969509, 2130969698, 2130969751, 2130969752, 2130969753
    };
    public static final int Section_indexPrefixes = 0;
    public static final int Section_noIndex = 1;
    public static final int Section_schemaOrgProperty = 2;
    public static final int Section_sectionFormat = 3;
    public static final int Section_sectionId = 4;
    public static final int Section_sectionWeight = 5;
    public static final int Section_subsectionSeparator = 6;
    public static final int[] Section = new int[]{
      2130969084, 2130969324, 2130969429, 2130969441, 2130969442, 2130969444, 2130969592
    };
    public static final int SectionFeature_featureType = 0;
    public static final int[] SectionFeature = new int[]{
      2130968974
    };

    private styleable() {}
  }
}
