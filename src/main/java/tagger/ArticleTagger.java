package tagger;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.process.DocumentPreprocessor;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

import normalizer.AlternateNameFinder;
import normalizer.Cleaner;
import normalizer.StandardizeName;

import parsers.Company;
import parsers.CompanyParser;
import parsers.Story;
import parsers.Tag;

import structures.Candidate;
import structures.Feature;
import structures.Pair;
import structures.Trie;

import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.evaluation.EvaluationUtils;
import weka.classifiers.evaluation.NominalPrediction;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.supervised.instance.Resample;

/**
 * Identifies companies in news articles and rates their relevance
 */
public class ArticleTagger {

    /**
     * a list of every company name read from a given file
     */
    private Trie trie_of_comp_names;

    /**
     * trie of short names of companies
     */
    private Trie short_names;

    /**
     * stanford pos tagger
     */
    private MaxentTagger tagger; //stanford pos tagger

    /**
     * map relating clean company names and full company names
     */
    private HashMap<String, String> map_clean_comp_to_full;

    /**
     * all grammars found in training set, used for maximizing test grammar set
     * to training grammar set to decrease possibility of unknown variables when running
     * classifier
     */
    private HashMap<String, Integer> allGrammars;

    /**
     * all maps found in training set, used for maximizing test map set
     * to training map set to decrease possibility of unknown variables when running
     * classifier
     */
    private HashMap<String, Integer> allMaps;

    /**
     * all clean names found in training set, used for maximizing test clean names set
     * to training clean names set to decrease possibility of unknown variables when running
     * classifier
     */
    private HashMap<String, Integer> allCleanNames;

    /**
     * names that are not companies
     */
    private HashMap<String, Boolean> not_companies;

    /**
     * pre name words (DT, NN, etc ...)
     */
    private HashMap<String, Integer> preWords;

    /**
     * fol name words (NN, NNS, etc ...)
     */
    private HashMap<String, Integer> folWords;

    /**
     * A normalizer for company names, converts data in an article to most relevant company name found based
     * on a list of all known company names
     */
    private StandardizeName normalizer;

    private AlternateNameFinder altNameFinder;

    /**
     * Tuners
     */
    private HashMap<String, Boolean> countries;
    private HashMap<String, Boolean> dictionary;
    private HashMap<String, Boolean> firstNames;
    private HashMap<String, Boolean> lastNames;


    /**
     * First trained classifier, used to determine candidates that are companies
     */
    private NaiveBayes nbClassify;

    /**
     * Second trained classifier, used to determine the relevance of a given company
     */
    private NaiveBayes nbRelClassify;

    /**
     * articles that will be tagged
     */
    private ArrayList<Story> test_articles;
    

    private static final Logger log = Logger.getLogger(ArticleTagger.class.getName());

    /**
     * Constructor for the ArticleTagger takes in an XML file with names of companies
     * and another file with training data (trained using Weka)
     * @param companies_file
     * @param training_file
     * @throws Exception
     */
	public ArticleTagger(String companies_file, String training_file) throws Exception{
        // setup must run first: trainClassifiers relies on the normalizer and alternate-name
        // finder created there. Every classpath resource named in both steps must exist, or
        // construction fails.
        setup(companies_file, training_file);
        trainClassifiers();
	}

    private void setup(String companies_file, String training_file) throws XMLStreamException, IOException, ClassNotFoundException {
        map_clean_comp_to_full = new HashMap<String, String>();
        normalizer = new StandardizeName();
        allGrammars = new HashMap<String, Integer>();
        allMaps = new HashMap<String,Integer>();
        allCleanNames = new HashMap<String, Integer>();
        not_companies = new HashMap<String, Boolean>();
        preWords = new HashMap<String, Integer>();
        folWords = new HashMap<String, Integer>();
        altNameFinder = new AlternateNameFinder();

        countries = new HashMap<String, Boolean>();
        dictionary = new HashMap<String, Boolean>();
        firstNames = new HashMap<String, Boolean>();
        lastNames = new HashMap<String, Boolean>();

        //pos tagger
        tagger = new MaxentTagger("stanford-postagger-2012-03-09/models/english-left3words-distsim.tagger");

        //load tuners
        loadCountries();
        loadDictionary();
        loadNames();

        loadFolWords("/folwords.txt");
        loadPreWords("/prewords.txt");

        fillTrie(companies_file);
    }

    private void trainClassifiers() throws Exception {
        //load other necessary data structures
        altNameFinder.load("/altName.txt");
        normalizer.load("/normal.txt"); // similar to altNameFinder

        // These placeholders are inserted before the training lists are loaded. They become
        // declared nominal values, and tagNextArticle and adjustForRelevanceAnalysis substitute
        // them for values never seen in training.
        allGrammars.put("<NOTINTTRAINING>", 0);
        allMaps.put("NONE", 0);
        allCleanNames.put("none found", 0);
        loadGrammars("/allGrammars.txt");
        loadCleanNames("/cleanNames.txt");
        loadNotComps("/not_companies.txt");
        loadMaps("/allMaps.txt");

        //train naive bayes classifier to determine which candidates are companies
        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/trainClass.arff")));
        Instances trainType = new Instances(br);
        br.close();
        // The class attribute is the last column in both training files.
        trainType.setClassIndex(trainType.numAttributes()-1);
        nbClassify = new NaiveBayes();
        nbClassify.buildClassifier(trainType);

        //train naive bayes classifier to determine relevance of companies
        BufferedReader brr = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/trainRel.arff")));
        Instances trainRel = new Instances(brr);
        brr.close();
        trainRel.setClassIndex(trainRel.numAttributes()-1);

        // Only the relevance set is resampled. A bias of 1 draws it toward a uniform class
        // distribution.
        Resample re = new Resample();
        re.setInputFormat(trainRel);
        re.setBiasToUniformClass(1);
        trainRel = Resample.useFilter(trainRel, re);

        nbRelClassify = new NaiveBayes();
        nbRelClassify.buildClassifier(trainRel);
    }

    /**
     * loads tagged articles for testing
     * @param articles ArrayList
     */
    public void loadRssStream(ArrayList<Story> articles){
        test_articles = articles;
    }

    /**
     * checks if tagger has articles that haven't been tagged yet
     * @return boolean
     */
	public boolean hasArticle(){
		return !test_articles.isEmpty();
	}

    /**
     * Tags the next available article
     * @return Story
     * @throws Exception
     */
    public Story tagNextArticle() throws Exception{

        if(!hasArticle()) return null;

        // Articles are taken from the end of the list, so they are tagged in reverse order. The
        // list must have been set with loadRssStream before this is called.
        log.info("Tagging article... ");

        //get next article
        Story article = test_articles.remove(test_articles.size()-1);
        HashMap<String, Feature> features = new HashMap<String, Feature>();
        String headline = article.getHeadline(); //headline
        String body = article.getStoryText(); //story body
        String source = article.getSource(); //source

        //pull all candidates from the story
		for(Candidate candidate : generateCandidates(headline, body)){

            // The key is the clean name that groups candidates. The value is the short form, the
            // same form fillTrie stores in short_names.
            Pair<String, String> p = normalizer.normalize(candidate.getStr(), false);
            String clean_comp = p.getKey();

            //create a vector for the candidate if none exists yet
            if(!features.containsKey(clean_comp)) {
                // Only the first occurrence of a clean name fixes its grammar, map and match
                // length. Later occurrences only add context words, counts and position flags.
                String grammar = produceGrammar(candidate.getStr());
                String map = produceMap(candidate.getStr());

                // A grammar or map absent from training is mapped to its placeholder. A value
                // outside the declared nominal set cannot be given to Weka.
                if(!allGrammars.containsKey(grammar)){
                    grammar = "<NOTINTTRAINING>";
                }

                if(!allMaps.containsKey(map)){
                    map = "NONE";
                }

                features.put(clean_comp, new Feature(
                    candidate.getStr(), clean_comp, p.getValue(), grammar, map, false, lengthToMatch(p.getValue()), source, p.getValue().equals(clean_comp)));
                features.get(clean_comp).setNot_likely(not_companies.containsKey(clean_comp));
                features.get(clean_comp).setSource("Thomson Reuters");
            }

            String preWord = candidate.getPre(); // pre content
            String folWord = candidate.getFol(); // fol content
            Feature vector = features.get(clean_comp);

            // Context words of one character or fewer are skipped; this also keeps isUpper away
            // from an empty string.
            if(preWord.length() > 1 && isUpper(preWord)){
                vector.setPreUpper(true);
            }

            if(folWord.length() > 1 && isUpper(folWord)){
                vector.setFolUpper(isUpper(folWord));
            }

            // An empty context word (sentence start or end) is tagged "<NONE>". This is the value
            // the <NONE> flags test for.
            String pre = tagWord(preWord);
            String fol = tagWord(folWord);
            vector.incCount();
            vector.addPre_word(pre);
            vector.addFol_word(fol);

            // Position 0 is any headline sentence. Position 1 is the first sentence of the body.
            if(candidate.getPos()==0){
                vector.setIn_headline(true);
            }

            if(candidate.getPos()==1){
                vector.setIn_openline(true);
            }
        }//end candidate loop

        /** Merge double features **/
        features = removeDoubleFeatures(features, false);

        /** Generate list of tagged company names **/
        ArrayList<Feature> companiesInCandidates = findCompaniesInCandidates(features);

        // Every company found gets the same value: the total number of companies found in this
        // article.
        for(Feature feature : companiesInCandidates){
            feature.setOtherTags(companiesInCandidates.size());
        }

        ArrayList<Tag> taggedCompanies = findRelevancePosCandidates(companiesInCandidates);


        /** Remove double tags if there is a low tag  **/
        HashMap<String, Tag> removeDuplicates = new HashMap<String, Tag>();

        // Tags are de-duplicated by company name. An existing "H" tag is kept, while an existing
        // "L" tag is replaced by any later tag for the same company.
        for(Tag tag : taggedCompanies){
            if(removeDuplicates.containsKey(tag.getCompany()) == true
                    && removeDuplicates.get(tag.getCompany()).getRelevance() != "L"){
                        continue;
            }
            removeDuplicates.put(tag.getCompany(), tag);
        }

        article.setTags(new ArrayList<Tag>(removeDuplicates.values()));

        return article;
    }

    /**
     * Finds all true company candidates that should be tagged
     * @param data HashMap<String, Feature>
     * @return ArrayList<Feature>
     * @throws Exception
     */
    private ArrayList<Feature> findCompaniesInCandidates(HashMap<String, Feature> data) throws Exception {
        ArrayList<Feature> features = new ArrayList<Feature>(data.values());
        ArrayList<ArrayList<String>> testDataType = adjustVectorsForCompanyGeneration(features);
        Instances testType = getInstances(testDataType);
        testType.setClassIndex(testType.numAttributes()-1);

        EvaluationUtils eval = new EvaluationUtils();
        String temp;
        ArrayList<Feature> trueCandidates = new ArrayList<Feature>();

        for(int i = 0; i < testType.numInstances(); i++){

            // Index 1 of the "tag" class attribute is "1" because its values are declared in the
            // order "0", "1". So predicted() == 1 means the candidate is classed as a company.
            NominalPrediction r = (NominalPrediction) eval.getPrediction(nbClassify, testType.instance(i));

            // features.get(i) lines up with instance i because adjustVectorsForCompanyGeneration
            // keeps every non-null vector in order.
            if(r.predicted() == 1){
                Feature feature = features.get(i);

                // alternative naming, e.g. Company's of America => Company of America
                if((temp = altNameFinder.get(feature.getCleanName().trim())) != null){
                    feature.setName(temp);
                    feature.setCleanName(Cleaner.cleanToLC(temp));
                }

                // Relevance doubles as the class value of the relevance instance. It is set for
                // every candidate so the column is never empty, and it is the class that margin()
                // is measured against.
                feature.setRelevance("H"); //temporary relevance, later replaced if necessary
                feature.setType(true);
                trueCandidates.add(feature);
            }
        }
        return trueCandidates;
    }

    /**
     * Finds the relevance of the company candidates that will be tagged
     * @param data ArrayList<Feature>
     * @return ArrayList<Tag>
     * @throws Exception
     */
    private ArrayList<Tag> findRelevancePosCandidates(ArrayList<Feature> data) throws Exception {
        // Only vectors with type true are kept. Every entry passed in was marked true in
        // findCompaniesInCandidates, so row i still matches data.get(i).
        ArrayList<ArrayList<String>> testDataRel = adjustForRelevanceAnalysis(data, false);
        Instances testRel = getRelInstances(testDataRel);
        testRel.setClassIndex(testRel.numAttributes()-1);

        EvaluationUtils evalRel = new EvaluationUtils();
        ArrayList<Tag> tags = new ArrayList<Tag>();

        for(int i = 0; i < testRel.numInstances(); i++){

            NominalPrediction r = (NominalPrediction) evalRel.getPrediction(nbRelClassify, testRel.instance(i));
            double score = r.predicted();
            String relevance = null;

            // Index 1 of "rel" is "H". margin() is the probability of the instance's class value
            // ("H", set in findCompaniesInCandidates) minus that of "L". For example, P(H)=0.4 and
            // P(L)=0.6 give a margin of -0.2, which still counts as "H"; with two classes this
            // means any P(H) above 0.325.
            if(score == 1 || r.margin() > -.35){
                relevance = "H";
            } else {
                relevance = "L";
            }

            String name = data.get(i).getCleanName();
            tags.add(new Tag("", getFullName(name), relevance, name));
        }

        System.out.println();

        return tags;
    }

    /**
     * Returns format of features for weka
     * @param data ArrayList<ArrayList<String>>
     * @return Instances
     */
    private Instances getInstances(ArrayList<ArrayList<String>> data) {
        //Weka instances are formatted using Vectors and Attributes
        FastVector attributes = new FastVector();

        //Attributes can be either boolean (i.e. 1 or 0) or nominal (i.e. "NNP")
        FastVector boolean_val = new FastVector();
        // Nominal values are matched by index. This "1", "0" order has to match the declaration
        // order in trainClass.arff, or the classifier reads every flag inverted.
        boolean_val.addElement("1");
        boolean_val.addElement("0");

        //All necessary attributes are added to the attribute list
        Attribute headline_atr = new Attribute("headline", boolean_val);
        attributes.addElement(headline_atr);

        Attribute first_line_atr = new Attribute("first_line", boolean_val);
        attributes.addElement(first_line_atr);

        FastVector grammar_val = new FastVector();

        for(String key : allGrammars.keySet()){
            grammar_val.addElement(key);
        }

        Attribute grammar_atr = new Attribute("grammar", grammar_val);
        attributes.addElement(grammar_atr);

        FastVector map_val = new FastVector();

        for(String key : allMaps.keySet()){
            map_val.addElement(key);
        }

        Attribute map_atr = new Attribute("mapping", map_val);
        attributes.addElement(map_atr);

        Attribute not_a_comp_atr = new Attribute("not_a_comp", boolean_val);
        attributes.addElement(not_a_comp_atr);

        Attribute x1_atr = new Attribute("x1", boolean_val);
        attributes.addElement(x1_atr);

        Attribute x2_atr = new Attribute("x2", boolean_val);
        attributes.addElement(x2_atr);

        Attribute x3_atr = new Attribute("x3", boolean_val);
        attributes.addElement(x3_atr);

        Attribute x4_atr = new Attribute("x4", boolean_val);
        attributes.addElement(x4_atr);

        Attribute x5_atr = new Attribute("x5", boolean_val);
        attributes.addElement(x5_atr);

        Attribute x6_atr = new Attribute("x6", boolean_val);
        attributes.addElement(x6_atr);

        Attribute x7_atr = new Attribute("x7", boolean_val);
        attributes.addElement(x7_atr);

        Attribute x8_atr = new Attribute("x8", boolean_val);
        attributes.addElement(x8_atr);

        Attribute z1_atr = new Attribute("z1", boolean_val);
        attributes.addElement(z1_atr);

        Attribute z2_atr = new Attribute("z2", boolean_val);
        attributes.addElement(z2_atr);

        Attribute z3_atr = new Attribute("z3", boolean_val);
        attributes.addElement(z3_atr);

        Attribute z4_atr = new Attribute("z4", boolean_val);
        attributes.addElement(z4_atr);

        Attribute z5_atr = new Attribute("z5", boolean_val);
        attributes.addElement(z5_atr);

        Attribute z6_atr = new Attribute("z6", boolean_val);
        attributes.addElement(z6_atr);

        Attribute z7_atr = new Attribute("z7", boolean_val);
        attributes.addElement(z7_atr);

        Attribute z8_atr = new Attribute("z8", boolean_val);
        attributes.addElement(z8_atr);

        Attribute len_atr = new Attribute("len");
        attributes.addElement(len_atr);

        Attribute dis_atr = new Attribute("dis");
        attributes.addElement(dis_atr);

        Attribute suffix_atr = new Attribute("suffix", boolean_val);
        attributes.addElement(suffix_atr);

        Attribute isPreUp_atr = new Attribute("isPreUp", boolean_val);
        attributes.addElement(isPreUp_atr);

        Attribute isFolUp_atr = new Attribute("isFolUp", boolean_val);
        attributes.addElement(isFolUp_atr);

        // The class attribute lists "0" before "1", the reverse of the boolean attributes. This
        // places "1" at index 1, which is what the prediction check relies on.
        FastVector boolean_val_rev = new FastVector();
        boolean_val_rev.addElement("0");
        boolean_val_rev.addElement("1");

        Attribute tag_atr = new Attribute("tag", boolean_val_rev);
        attributes.addElement(tag_atr);

        //dataset created using attributes
        Instances instances = new Instances("Name", attributes, data.size());

        //Data will be given as an abstracted version of a Feature Vector
        for(ArrayList<String> vec: data){

            //27 Attributes
            Instance instance = new Instance(27);
            // The 27 columns are: headline, first_line, grammar, mapping, not_a_comp, eight pre
            // flags, eight fol flags, len, dis, suffix, isPreUp, isFolUp and tag.
            // adjustVectorsForCompanyGeneration produces them in exactly this order.
            instance.setDataset(instances);

            for(int i = 0; i < 27; i++){
                // Columns 21 (word count) and 22 (lengthToMatch) are the only numeric attributes
                // here. Every other column is set by its nominal label.
                if(i == 21 || i == 22){
                    instance.setValue(i, Integer.parseInt(vec.get(i)));
                } else{
                    // A label that is not a declared value of its attribute makes Weka reject it.
                    // That is why unseen grammars, maps and clean names are replaced by
                    // placeholders before they reach this point.
                    instance.setValue(i, vec.get(i));
                }
            }
            instances.add(instance);
        }

        return instances;
    }

    /**
     * Formats data similar to getIntances except for relevance
     * @param data
     * @return
     */
    private Instances getRelInstances(ArrayList<ArrayList<String>> data) {
        //Use "FastVector" class from weka for vector data
        FastVector attributes = new FastVector();
        FastVector boolean_val = new FastVector();
        boolean_val.addElement("1");
        boolean_val.addElement("0");
        Attribute headline_atr = new Attribute("headline", boolean_val);
        attributes.addElement(headline_atr);
        Attribute first_line_atr = new Attribute("first_line", boolean_val);
        attributes.addElement(first_line_atr);
        Attribute count_atr = new Attribute("count");
        attributes.addElement(count_atr);

        ArrayList<Attribute> pre_atrs = new ArrayList<Attribute>();

        // The x/y columns follow the key iteration order of preWords and folWords.
        // adjustForRelevanceAnalysis walks the same maps in the same order, so the values line up
        // with these attributes.
        for(int i = 0; i < preWords.size(); i++){
            pre_atrs.add(new Attribute("x" + i, boolean_val));
            attributes.addElement(pre_atrs.get(i));
        }

        ArrayList<Attribute> fol_atrs = new ArrayList<Attribute>();

        for(int i = 0; i < folWords.size(); i++){
            fol_atrs.add(new Attribute("y" + i, boolean_val));
            attributes.addElement(fol_atrs.get(i));
        }

        FastVector cleanNames_val = new FastVector();

        for(String key : allCleanNames.keySet()){
            cleanNames_val.addElement(key);
        }

        Attribute cleanNames_atr = new Attribute("cleanNames", cleanNames_val);
        attributes.addElement(cleanNames_atr);
        Attribute numOtherTags_atr = new Attribute("numOtherTags");
        attributes.addElement(numOtherTags_atr);
        FastVector rel_val = new FastVector();
        rel_val.addElement("L");
        rel_val.addElement("H");
        Attribute rel_atr = new Attribute("rel", rel_val);
        attributes.addElement(rel_atr);

        // This gives 3 leading columns (headline, first_line, count) plus 2 (cleanNames,
        // numOtherTags) plus the class. For example, 10 pre words and 12 fol words give 28
        // columns.
        int size = fol_atrs.size() + pre_atrs.size() + 3 + 2 + 1;
        Instances instances = new Instances("name", attributes, size);


        for(ArrayList<String> vec: data){
            Instance instance = new Instance(size);
            instance.setDataset(instances);

            for(int i = 0; i < size; i++){
                // Column 2 (count) and column size-2 (numOtherTags) are the numeric attributes.
                // Every other column is set by label.
                if(i==size-2 || i ==2){
                    instance.setValue(i, Integer.parseInt(vec.get(i)));
                } else{
                    instance.setValue(i, vec.get(i));
                }
            }
            instances.add(instance);
        }

        return instances;
    }

    /**
     * Gets feature vectors ready for relevance analysis
     * @param featureVectors ArrayList<Feature>
     * @return ArrayList<ArrayList<String>>
     */
    private ArrayList<ArrayList<String>> adjustForRelevanceAnalysis(ArrayList<Feature> featureVectors, boolean train){
        ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();

        for(Feature vec: featureVectors){
            ArrayList<String> fixed_vec = new ArrayList<String>();

            if(vec.getType()){
                fixed_vec.add(vec.isIn_headline() ? "1" : "0");
                fixed_vec.add(vec.isIn_openline() ? "1" : "0");
                fixed_vec.add(Integer.toString(vec.getCount()));

                for(String pre : preWords.keySet()){
                    fixed_vec.add(vec.getPre_words().contains(pre) ? "1" : "0");
                }

                for(String fol : folWords.keySet()){
                    fixed_vec.add(vec.getFol_words().contains(fol) ? "1" : "0");
                }

                // Lookups use the quoted form, so entries loaded from cleanNames.txt only match
                // when they carry the quotes. The "none found" placeholder is unquoted.
                String name = "\"" + vec.getCleanName() + "\"";
                if(!allCleanNames.containsKey(name)){

                    // Only in training are new names added as nominal values. When tagging, an
                    // unknown name falls back to the placeholder so it stays a declared value.
                    if(train == true) {
                        allCleanNames.put(name, 0);
                    } else{
                        name = "none found";
                    }
                }

                fixed_vec.add(name);
                fixed_vec.add(Integer.toString(vec.getOtherTags()));
                fixed_vec.add(vec.getRelevance());
                data.add(fixed_vec);
            }
        }
        return data;
    }

    /**
     * Gets the full name of the company based on a cleaned name found in an article
     * @param tag String
     * @return String
     */
    private String getFullName(String tag){
        String temp;

        if((temp = altNameFinder.get(tag)) != null){
            tag = temp;
        }

        // If no full name is mapped, the most relevant cleaned name is returned.
        ArrayList<String> list = trie_of_comp_names.allMatches(tag);
        String shortest = normalizer.mostRelevant(list, tag);

        if(map_clean_comp_to_full.containsKey(shortest)){
            shortest = map_clean_comp_to_full.get(shortest);
        }

        return shortest;
    }

    /**
     * Difference in word count between the tag and its shortest matching short name,
     * as a percentage of the short name's word count (-1 if nothing matches)
     * @param tag String
     * @return int
     */
    private int lengthToMatch(String tag) {

        // An empty or null match list gives -1.
        ArrayList<String> list = short_names.allMatches(tag);

        if(list == null || list.isEmpty()){
            return -1;
        }

        int min = 1000;
        int tagSize = Cleaner.cleanToLC(tag).split(" ").length;

        for(String name : list){
            int size = Cleaner.cleanToLC(name).split(" ").length;
            if(size < min){
                min = size;
            }
        }

        // For example, a 3-word tag whose shortest match has 2 words gives (2-3)/2*100 = -50. A
        // 1-word tag against 2 words gives 50.
        int x = min - tagSize;

        if(x==0){
            return 0;
        } else{
            return Math.round((float) x / min * 100);
        }
    }

    /**
     * merges features if two similar features are found in a list
     * @param features HashMap<String, Feature>
     * @param train boolean
     * @return HashMap<String, Feature>
     */
    private HashMap<String, Feature> removeDoubleFeatures(HashMap<String, Feature> features, boolean train) {

        //add to not add keys
        ArrayList<String> remove = new ArrayList<String>();

        // Removals are collected and applied after the loop, because removing keys while iterating
        // keySet would throw a ConcurrentModificationException.
        for(String key : features.keySet()) {
            String temp;

            //altNameFinder handled first: catches things like "Company Of America" and "Company"
            if((temp = altNameFinder.get(key)) != null) {
                for(String k : features.keySet()) {
                    // The feature under the alternate-name key is folded into the feature whose
                    // name cleans to the same form as its alternate.
                    if(Cleaner.clean(k).equals(Cleaner.clean(temp))) {
                        Feature t = features.get(key);
                        mergeFeatures(t, features.get(k));
                        remove.add(key);
                    }
                }
            }
        }

        // remove already merged stuff
        for(String key : remove) {
            features.remove(key);
        }

        remove.clear();

        // cloned copies of names
        ArrayList<String> clone = new ArrayList<String>(features.keySet());
        ArrayList<String> tags = new ArrayList<String>(features.keySet());

        // compare every name to other clone of all names
        for(int i = 0; i < clone.size(); i++){
            for(int j = 0; j < tags.size(); j++){
                String a = clone.get(i);
                String b = tags.get(j);

                // When b's words are the leading words of a, b's data is merged into a. b is also
                // removed from the inner list so it cannot absorb other names.
                if(!a.equals(b) && contains(a,b)){
                    // b will be removed
                    tags.remove(j--);
                    // j was stepped back because removing element j shifts the rest left.
                    mergeFeatures(features.get(b), features.get(a));

                    // keys to remove
                    remove.add(b);
                }
            }
        }

        // remove merged stuff
        for(String key : remove) {
            features.remove(key);
        }

        return features;
    }

    /**
     * returns true if abbreviated tag is completely in a larger tag
     * @param a String
     * @param b String
     * @return boolean
     */
    private boolean contains(String a, String b) {

        String full[] = a.split(" ");
        String sub[] = b.split(" ");

        // does sub have more characters than full
        if(b.length() > a.length()) {
            return false;
        }

        // Words are compared after Cleaner.clean. For example, "Foo" is contained in "Foo Corp",
        // but "Corp" is not, since matching starts at the first word.
        int i = 0;
        for(String word : sub) {
            if(!Cleaner.clean(word).equals(Cleaner.clean(full[i++]))) {
                return false;
            }
        }

        return true;
    }

    /**
     * merges two features if one (the sub) has less information than the other
     * @param sub Feature
     * @param full Feature
     * @return Feature
     */
    private Feature mergeFeatures(Feature sub, Feature full) {
        if(sub.isIn_headline()){
            full.setIn_headline(true);
        }

        if(sub.isIn_openline()){
            full.setIn_openline(true);
        }

        for(String word : sub.getPre_words()) {
            full.addPre_word(word);
        }

        for(String word : sub.getFol_words()) {
            full.addFol_word(word);
        }

        // The count is added one increment at a time, because incCount is the only counter update
        // available here.
        for(int i = 0; i < sub.getCount(); i++) {
            full.incCount();
        }

        return full;
    }

    /**
     * provides company generation a list of acceptable vectors
     * @param featureVectors ArrayList<Feature>
     * @return
     */
    private ArrayList<ArrayList<String>> adjustVectorsForCompanyGeneration(ArrayList<Feature> featureVectors) {

        ArrayList<ArrayList<String>> finalVectors = new ArrayList<ArrayList<String>>();

        for(Feature vec : featureVectors){
            if(vec == null) {
                continue;
            }

            ArrayList<String> fixed_vec = new ArrayList<String>();
            fixed_vec.add(vec.isIn_headline()? "1":"0");
            fixed_vec.add(vec.isIn_openline()? "1":"0");
            fixed_vec.add(vec.getGrammar());
            fixed_vec.add(vec.getMap());
            fixed_vec.add(vec.isNot_likely()? "1" : "0");

            //before candidate
            fixed_vec.add(vec.getPre_words().contains("<NNP>")? "1" : "0");
            fixed_vec.add(vec.getPre_words().contains("<NN>")? "1" : "0");
            fixed_vec.add(vec.getPre_words().contains("<CD>")? "1" : "0");
            fixed_vec.add(vec.getPre_words().contains("<NONE>")? "1" : "0");
            fixed_vec.add(vec.getPre_words().contains("<IN>")? "1" : "0");
            fixed_vec.add(vec.getPre_words().contains("<DT>")? "1" : "0");
            fixed_vec.add(vec.getPre_words().contains("<NNS>")? "1" : "0");
            fixed_vec.add(vec.getPre_words().contains("<JJ>")? "1" : "0");

            //after candidate
            fixed_vec.add(vec.getFol_words().contains("<NNP>")? "1" : "0");
            fixed_vec.add(vec.getFol_words().contains("<NN>")? "1" : "0");
            fixed_vec.add(vec.getFol_words().contains("<NNS>")? "1" : "0");
            fixed_vec.add(vec.getFol_words().contains("<CD>")? "1" : "0");
            fixed_vec.add(vec.getFol_words().contains("<NONE>")? "1" : "0");
            fixed_vec.add(vec.getFol_words().contains("<IN>")? "1" : "0");
            fixed_vec.add(vec.getFol_words().contains("<VBZ>")? "1" : "0");
            fixed_vec.add(vec.getFol_words().contains("<CC>")? "1" : "0");

            //clean name
            String clean_comp = Cleaner.cleanToLC(vec.getName());
            List<String> sep_comp = Arrays.asList(clean_comp.split(" "));
            fixed_vec.add(Integer.toString(sep_comp.size()));

            //other info
            fixed_vec.add(Integer.toString(vec.getLengthToMatch()));
            fixed_vec.add(vec.isSuffix()? "1" : "0");
            fixed_vec.add(vec.isPreUpper()? "1":"0");
            fixed_vec.add(vec.isFolUpper()? "1":"0");
            fixed_vec.add(vec.getType()? "1" : "0");

            //add to vector
            finalVectors.add(fixed_vec);
        }

        return finalVectors;
    }

    /**
     * gets the map of a given string
     * @param str String
     * @return String
     */
    private String produceMap(String str){
        // For example, "Foo Bar & Co." becomes "Aaa_Aaa_._Aa.". Each whitespace character becomes
        // one underscore, and non-ASCII letters become ".".
        str = str.replaceAll("[A-Z]", "A");
        str = str.replaceAll("[a-z]", "a");
        str = str.replaceAll("[0-9]", "0");
        str = str.replaceAll("[^A-Za-z0-9\\s]", ".");
        str = str.replaceAll("[\\s+]", "_");
        return str;
    }

    /**
     * gets the grammar of a given string
     * @param str String
     * @return String
     */
    private String produceGrammar(String str){
        List<List<HasWord>> sentences = MaxentTagger.tokenizeText(new StringReader(Cleaner.clean(str)));
        String tStr = "";
        for(List<HasWord> sentence : sentences){
            List<TaggedWord> tSentence = tagger.tagSentence(sentence);

            for(TaggedWord word : tSentence){

                // Tags are concatenated without separators. For example, two proper nouns give
                // "<NNP><NNP>", and an empty input gives "".
                tStr += "<" + word.tag().trim() + ">";
            }
        }
        return tStr;
    }

    /**
     * Creates a list of all candidates found in series of strings
     * @param headline String
     * @param body String
     * @return ArrayList<Candidate>
     */
    private ArrayList<Candidate> generateCandidates(String headline, String body){
        ArrayList<Candidate> candidates = new ArrayList<Candidate>();
        DocumentPreprocessor process_headline = new DocumentPreprocessor(new StringReader(headline));
        DocumentPreprocessor process_body = new DocumentPreprocessor(new StringReader(body));
        // Body sentences are numbered from 1, and headline sentences all use 0.
        int count = 1;

        for(List<HasWord> out_line: process_headline){

            for(Candidate candidate: parseLine(out_line, 0)){
                candidates.add(candidate);
            }
        }

        for(List<HasWord> out_line: process_body){

            for(Candidate candidate: parseLine(out_line, count++)){
                candidates.add(candidate);
            }
        }

        return candidates;
    }

    /**
     * Find all candidates in a given line of a story
     * @param out_line
     * @param count
     * @return ArrayList<Candidate>
     */
    private Collection<? extends Candidate> parseLine(List<HasWord> out_line, int count) {

        ArrayList<Candidate> candidates = new ArrayList<Candidate>();
        String pre_word = "";

        // This is a greedy scan. From the current first token, the window is cut to at most 10
        // tokens and then shrunk from the right until validateCandidate accepts it, so the longest
        // accepted span wins.
        while(!out_line.isEmpty()){

            List<HasWord> in_line = new ArrayList<HasWord>(out_line);
            String fol_word = "";

            while(!in_line.isEmpty()){

                // For a 15-token sentence, tokens are trimmed off the end until 10 remain.
                // fol_word then holds the 11th token, the word right after the window.
                if(in_line.size()>10){
                    fol_word = in_line.remove(in_line.size()-1).toString();
                    continue;
                }

                String pos_comp = join(in_line);
                String pre = pre_word;
                String fol = fol_word;

                if((pos_comp = validateCandidate(pos_comp, in_line, pre, fol)) != null) {

                    candidates.add(new Candidate(pos_comp, count, pre,fol));

                    // After a match, the matched tokens other than the first are removed. The
                    // first token is removed below, so the scan resumes right after the span and
                    // pre_word becomes the last matched word.
                    for(int i = 1; i < in_line.size(); i++){
                        out_line.remove(1);
                    }

                    break;
                }

                fol_word = in_line.remove(in_line.size()-1).toString();
            }

            // The leading token is always consumed, so the outer loop ends even when nothing
            // matches. This empties the caller's list.
            pre_word = out_line.remove(0).toString();
        }

        return candidates;
    }

    /**
     * Uses tuners to validate whether or not a HasWord is a candidate
     * @param pos_comp
     * @param in_line
     * @param pre
     * @param fol
     * @return String
     */
    private String validateCandidate(String pos_comp, List<HasWord> in_line, String pre, String fol) {

        String clean_comp = Cleaner.clean(pos_comp);

        // empty strings cannot match or upper case
        if(clean_comp.length() == 0 || !isUpper(clean_comp)){

            return null;
        }

        String[] split = clean_comp.toLowerCase().trim().split(" ");

        // if starts with "the" and is not "the [Upper]"
        if(split[0].trim().equals("the")
                && (in_line.size() <= 1 || !isUpperTwo(Cleaner.clean(in_line.get(1).toString())))){
            // A span starting with "the" is rejected unless its second token starts with a capital
            // letter.
            return null;
        }

        /* Candidates cannot end with a joiner (i.e. "in", "at", "on") */
        String lastWordGrammar = produceGrammar(split[split.length-1].trim());

        if(isJoiner(lastWordGrammar)){

            return null;
        }

        /* Countries are not candidates */
        if(countries.containsKey(clean_comp.toLowerCase())){

            return null;
        }

        /* Cannot match anything */
        String altName = altNameFinder.get(clean_comp);
        // A candidate must have an alternate name, or its normalized key must be a known company
        // name in the trie.
        if(altName == null && !trie_of_comp_names.contains(normalizer.normalize(pos_comp, false).getKey())){
            return null;
        }

        /* First name followed by a last name */
        if (firstNames.containsKey(clean_comp.toLowerCase()) && lastNames.containsKey(Cleaner.clean(fol).toLowerCase())) {
            return null;
        }

        /* Last name preceded by a first name */
        if (lastNames.containsKey(clean_comp.toLowerCase()) && firstNames.containsKey(Cleaner.clean(pre).toLowerCase())) {
            return null;
        }

        /* single word dictionary words */
        if(Cleaner.cleanToLC(clean_comp).split(" ").length <= 1
                && altName == null
                && !short_names.exactMatch(clean_comp)
                && dictionary.containsKey(Cleaner.cleanToLC(clean_comp).trim())){

            // A single dictionary word is dropped only if it has no alternate name and is not
            // exactly a short company name.
            return null;
        }

        return pos_comp;
    }

    /**
     * Is last word a joiner word such as "in", "at", or "on"
     * @param lastWordGrammar
     * @return
     */
    private boolean isJoiner(String lastWordGrammar) {

        // The whole grammar string is compared. A last word that tokenizes into several tags never
        // counts as a joiner.
        if (lastWordGrammar.equals("<IN>")) {
            return true;
        }
        if (lastWordGrammar.equals("<CC>")) {
            return true;
        }
        if (lastWordGrammar.equals("<DT>")) {
            return true;
        }
        if (lastWordGrammar.equals("<TO>")) {
            return true;
        }
        if (lastWordGrammar.equals("<MD>")) {
            return true;
        }
        if (lastWordGrammar.equals("<VBZ>")) {
            return true;
        }
        if (lastWordGrammar.equals("<PRP>")) {
            return true;
        }
        return false;
    }

    /**
     * checks if the first word in the string is capitalized
     * @param clean_comp String
     * @return boolean
     */
    private boolean isUpper(String clean_comp) {

        // The argument must be non-empty: an empty string has no first character and throws. The
        // callers check the length first.
        char ch   = clean_comp.toCharArray()[0];
        return Character.isUpperCase(ch);
    }

    /**
     * checks if a possibly null or empty string starts with an upper case letter
     * @param clean_comp
     * @return
     */
    private boolean isUpperTwo(String clean_comp) {

        if(clean_comp == null || clean_comp.length() < 1){
            return false;
        } else {
            return isUpper(clean_comp);
        }
    }

    /**
     * gets the POS tag for a word
     * @param str String
     * @return String
     */
    private String tagWord(String str) {

        if(str.equals("")){
            return "<NONE>";
        }

        return produceGrammar(str);
    }

    /**
     * Attaches a list of strings
     * @param in_line List<HasWord>
     * @return String
     */
    private String join(List<HasWord> in_line) {

        // Tokens are joined with single spaces, and the trailing space is trimmed.
        String str = "";
        for(HasWord word : in_line){
            str += word + " ";
        }
        return str.trim(); //trailing space
    }

    /**
     * Load names into HashMaps
     * @throws IOException
     */
    private void loadNames() throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/tuners/Family-Names")));

        try {
            String line;
            while ((line = br.readLine()) != null) {
                // Keys are cleaned and lowercased, so lookups must apply the same cleaning. Only
                // the presence of a key is used, not its value.
                lastNames.put(Cleaner.clean(line).toLowerCase(), false);
            }
        } finally {
            br.close();
        }

        br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/tuners/Given-Names")));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                firstNames.put(Cleaner.clean(line).toLowerCase(), false);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Loads country names or abbreviations to HashMap using a txt file with names
     * @throws IOException
     */
    private void loadCountries() throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/tuners/countries.txt")));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                countries.put(Cleaner.cleanToLC(line), false);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Loads a dictionary to a hashmap using a txt file with names
     * @throws IOException
     */
    private void loadDictionary() throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/tuners/dictionary.txt")));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                dictionary.put(Cleaner.cleanToLC(line), false);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Loads all grammars found in the training set, duplicates are stored once
     * @param string String
     * @throws IOException
     */
    private void loadGrammars(String string) throws IOException{

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(string)));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                allGrammars.put(line, 0);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Loads all clean names found in the training set, duplicates are stored once
     * @param string String
     * @throws IOException
     */
    private void loadCleanNames(String string) throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(string)));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                allCleanNames.put(line, 0);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Loads all maps found in the training set, duplicates are stored once
     * @param string String
     * @throws IOException
     */
    private void loadMaps(String string) throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(string)));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                allMaps.put(line, 0);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Loads all certain words preceding candidate to enable better performance in identification
     * @param string
     * @throws IOException
     */
    private void loadPreWords(String string) throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(string)));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                preWords.put(line, 0);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Loads all certain words following candidate to enable better performance in identification
     * @param string
     * @throws IOException
     */
    private void loadFolWords(String string) throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(string)));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                folWords.put(line, 0);
            }
        } finally {
            br.close();
        }
    }

    /**
     * loads all companies in training files that should not be tagged
     * @param string String
     * @throws IOException
     */
    private void loadNotComps(String string) throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(string)));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are stored as read and compared against normalized clean names.
                not_companies.put(line, true);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Fill trie with company names from input file
     * @param fileName String
     * @throws IOException
     * @throws XMLStreamException
     */
    private void fillTrie(String fileName) throws IOException, XMLStreamException {

        CompanyParser read_comps = new CompanyParser();
        trie_of_comp_names = new Trie();
        short_names = new Trie();

        for(Company comp: read_comps.readCompanies(fileName)){

            Pair<String, String> p = normalizer.normalize(comp.getCleanName(), false);
            String cleanName = p.getKey();
            // If two companies share a clean name, the later full name replaces the earlier one.
            map_clean_comp_to_full.put(cleanName, comp.getName());
            trie_of_comp_names.add(cleanName);
            short_names.add(p.getValue().toLowerCase());
        }

        // The alternate-name finder is loaded from short_names, so it has to run after the trie
        // loop.
        altNameFinder.loadFromFile(short_names);
    }
}
