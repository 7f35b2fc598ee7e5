/*
 * Serves an interactive spell checker over HTTP: doPost reads the action parameter and hands the
 * request to a handler, which writes the HTML entry form, an XML spelling-error or
 * spelling-complete document, an XML option list, or a short HTML message. Lexicons are loaded
 * once, when the class is initialized, and are shared by all requests through a name-keyed map and
 * a list. "Check Spelling" must run first, because it stores a spelling session and a word parser
 * in the HTTP session. Ignore, Ignore All, Change and Change All read those objects back and call
 * runSpeller to move to the next reported word, while Stop Checking only reads the word count.
 * init loads the engine properties that each new spelling session is built from.
 */
package lornevik.spell;

import austin.appsvr.current.context.FuzaoRequest;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.FuzaoThread;
import austin.util.LocaleUtils;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import com.wintertree.ssce.CompressedLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.StreamTextLexicon;
import com.wintertree.ssce.StringWordParser;
import com.wintertree.ssce.SuggestionSet;
import com.wintertree.ssce.TypographicalComparator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;

import sollaro.util.SvcUtils;

/**
 * Provides on-line spell-checking of text submitted through
 * an HTML form
 */
public class SpellService extends HttpServlet {
    /**
     * Static and shared by every servlet instance and request thread.
     */
    private static Logger logger = Logger.getLogger( SpellService.class.getName() );

    /**
     * Root directory for the lexicon files and config files
     */
    private static final String LEXICONS_ROOT_DIR = SvcUtils.findFileInEtc("lexicons/");

    /**
     * Configuration file name
     */
    private static final String SPELL_CHECKER_CONFIG_FILE_NAME = LEXICONS_ROOT_DIR + "lexiconsConfig.xml";

    /**
     * Spell checker configuration file path
     */
    private static final String CONF_PATH = LEXICONS_ROOT_DIR+"spellservice.properties";

    /**
     * lexicon meta-data file name
     */
    private static final String LEXICON_META_DATA_FILE_NAME = "lexicon.xml";

    /**
      * Here's the license key:
      */
    private static int myLicenseKey = 0;

    /**
      * SpellEngine properties:
      */
    private Properties conf = new Properties();

    /**
      * A map of SSCE spelling-engine option names to their numeric
      * option flags
      */

    private static Map spellingEngineOpts = new HashMap();

    static {
        // Each value is a single bit that getOptions passes to SpellingSession.getOption, and each
        // key is written out verbatim as an option name; because the map is a HashMap, the order
        // of the option elements in the response is not fixed.
        spellingEngineOpts.put( "CASE_SENSITIVE_OPT",        new Integer(  0x0001 ));
        spellingEngineOpts.put( "IGNORE_ALL_CAPS_WORD_OPT",  new Integer(  0x0002 ));
        spellingEngineOpts.put( "IGNORE_CAPPED_WORD_OPT",    new Integer(  0x0004 ));
        spellingEngineOpts.put( "IGNORE_MIXED_CASE_OPT",     new Integer(  0x0008 ));
        spellingEngineOpts.put( "IGNORE_MIXED_DIGITS_OPT",   new Integer(  0x0010 ));
        spellingEngineOpts.put( "IGNORE_NON_ALPHA_WORD_OPT", new Integer(  0x0020 ));
        spellingEngineOpts.put( "REPORT_DOUBLED_WORD_OPT",   new Integer(  0x0040 ));
        spellingEngineOpts.put( "REPORT_MIXED_CASE_OPT",     new Integer(  0x0080 ));
        spellingEngineOpts.put( "REPORT_MIXED_DIGITS_OPT",   new Integer(  0x0100 ));
        spellingEngineOpts.put( "REPORT_UNCAPPED_OPT",       new Integer(  0x0400 ));
        spellingEngineOpts.put( "SPLIT_CONTRACTED_WORDS_OPT",new Integer(  0x0800 ));
        spellingEngineOpts.put( "SPLIT_HYPHENATED_WORDS_OPT",new Integer(  0x1000 ));
        spellingEngineOpts.put( "SPLIT_WORDS_OPT",           new Integer(  0x2000 ));
        spellingEngineOpts.put( "STRIP_POSSESSIVES_OPT",     new Integer(  0x4000 ));
        spellingEngineOpts.put( "SUGGEST_SPLIT_WORDS_OPT",   new Integer(  0x8000 ));
        spellingEngineOpts.put( "IGNORE_DOMAIN_NAMES_OPT",   new Integer( 0x10000 ));
        spellingEngineOpts.put( "ALLOW_ACCENTED_CAPS_OPT",   new Integer( 0x20000 ));
    }

    /**
     * A map of lexicon names to TrigoLexicon objects
     */
    private static HashMap lexiconsMap = new HashMap();

    /**
     * List of TrigoLexicon objects available in this servlet
     */
    private static List lexiconsList = new ArrayList();

    /**
     * Loads the lexicons listed in the lexicons configuration file
     */
    static
    {
        // Static initializers run in textual order, so this call must stay below the lexiconsMap
        // and lexiconsList initializers; moved above them, loadLexicons would add to fields that
        // are still null.
        loadLexicons();
    }

    /**
     * Returns the list of loaded lexicons.
     *
     * @return the TrigoLexicon objects
     */
    public static List getLexiconList() {
        // Returns the shared static list itself, in load order, so any change a caller makes to it
        // is seen by every later request.
        return lexiconsList;
    }

    /**
     * Loads the lexicons listed in the lexicons configuration file
     */
    private static void loadLexicons() {
        // One variable is reused for every stream opened below; each inner finally closes it and
        // resets it to null, so the outer finally only has something to close if an unexpected
        // exception leaves a stream open.
        FileInputStream configFileStream = null;

        try {
            Document configDoc = null;
            AustinNode configNode = null;
            AustinNode[] lxNodes = null;

            /*
             * Read the lexicons config file.
             */
            try {
                // If the top-level config is missing or unreadable, the failure is logged at debug
                // level and the method returns with the map and list still empty, so every later
                // Check Spelling request gets the dictionary error.
                configFileStream = new FileInputStream(SPELL_CHECKER_CONFIG_FILE_NAME);

                configDoc = XMLUtils.read(new InputStreamReader(configFileStream, "UTF-8"), false, false);
                configNode = new AustinNode(configDoc);
                // Each path value names a subdirectory of LEXICONS_ROOT_DIR; for example, a value
                // of en_US makes the descriptor path LEXICONS_ROOT_DIR + "en_US/lexicon.xml".
                lxNodes = configNode.getNodes("lexiconPaths/path");
            }
            catch (Exception e) {
                logger.debug("Failed to read spell checker configuration file", e);
                return;
            }
            finally {
                closeInputStream(configFileStream);
                configFileStream = null;
            }

            // Iterate through all the lexicons:
            for (int i = 0; i < lxNodes.length; i++) {
                // Declared outside the try so the catch at the end of the loop body can include
                // the path in its log message.
                String lexiconPath = null;

                try {
                    lexiconPath = lxNodes[i].getValue();
                    Document lexiconDescDoc = null;

                    /*
                     * Read the lexicon descriptor
                     */
                    try {
                        configFileStream = new FileInputStream(LEXICONS_ROOT_DIR + lexiconPath +"/"+ LEXICON_META_DATA_FILE_NAME);

                        lexiconDescDoc = XMLUtils.read(new InputStreamReader(configFileStream,"UTF-8"), false, false);
                    }
                    catch (Exception e) {
                        // A missing or unreadable descriptor skips only this lexicon; the loop
                        // goes on with the next path.
                        logger.debug("Failed to read lexicon configuration for [" + lexiconPath + "]", e);
                        continue;
                    }
                    finally {
                        closeInputStream(configFileStream);
                        configFileStream = null;
                    }


                    AustinNode descriptorNode = new AustinNode(lexiconDescDoc);

                    /*
                     * Now read the lexicon name, locale and filenames
                     */
                    String name        = descriptorNode.getValue("name");
                    // Each value comes from the descriptor's child element of the same name; tlx
                    // and clx are file names relative to the lexicon's subdirectory.
                    String localeStr   = descriptorNode.getValue("locale");
                    String description = descriptorNode.getValue("description");
                    String tlx         = descriptorNode.getValue("tlx");
                    String clx         = descriptorNode.getValue("clx");

                    /*
                     * Read in the text lexicon
                     */
                    StreamTextLexicon textLexicon = null;
                    // A null or empty tlx leaves textLexicon null, so a lexicon may carry only a
                    // compressed lexicon, or neither.
                    if ((tlx != null) && !tlx.equals(""))
                        {
                        String tlxPath = LEXICONS_ROOT_DIR
                                       + lexiconPath   + "/"
                                       + tlx;

                        try {
                            configFileStream = new FileInputStream(tlxPath);
                            // The stream is closed in the finally right after this constructor
                            // returns, so the lexicon holds only what the constructor read.
                            textLexicon = new StreamTextLexicon( configFileStream );
                            }
                        catch ( Exception e )
                            {
                            logger.error("Failed to read text lexicon ["+tlxPath+"]", e );
                            // A named file that fails to load drops the whole lexicon, not just
                            // this part, so nothing is added to the map or the list.
                            continue;
                            }
                        finally
                            {
                            closeInputStream(configFileStream);
                            configFileStream = null;
                            }
                        }

                    /*
                     * Read in the compressed lexicon
                     */
                    CompressedLexicon compressedLexicon = null;
                    // Same rule as the text lexicon: a null or empty clx leaves compressedLexicon
                    // null.
                    if ((clx != null) && !clx.equals(""))
                        {
                        String clxPath = LEXICONS_ROOT_DIR
                                       + lexiconPath   + "/"
                                       + clx;

                        try {
                            configFileStream = new FileInputStream(clxPath);
                            compressedLexicon = new CompressedLexicon( configFileStream );
                            }
                        catch ( Exception e )
                            {
                            logger.error("Failed to read compressed lexicon ["+clxPath+"]", e );
                            // As with the text lexicon, a read failure skips the whole entry.
                            continue;
                            }
                        finally
                            {
                            closeInputStream(configFileStream);
                            configFileStream = null;
                            }
                        }

                    Locale locale = LocaleUtils.getLocaleFromLocaleString(localeStr);

                    // If two descriptors share a name, put replaces the earlier map entry while
                    // the list keeps both, so lexicon_name can select only the later one.
                    TrigoLexicon lexicon = new TrigoLexicon(name, locale, description, textLexicon, compressedLexicon);
                    lexiconsMap.put(name, lexicon);
                    lexiconsList.add(lexicon);
                }
                catch (AustinException e) {
                    // Only AustinException is caught per lexicon; other exceptions leave the loop
                    // and propagate out of the static initializer.
                    logger.error("Failed to load lexicon for path  [" + lexiconPath + "]", e);
                }
            }
        }
        finally {
            closeInputStream(configFileStream);
            configFileStream = null;
        }
    }

    /**
     * A null stream is ignored, and an IOException from close is swallowed, so cleanup in a
     * finally never throws.
     */
    private static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (IOException e) {}
        }
    }

    /**
     * Initializes the servlet and loads the spell checker properties
     *
     * @param config The servlet configuration object
     */
    public void init( ServletConfig config ) throws ServletException
        {
        // Calling super.init first stores the config, which getServletContext and log depend on
        // later.
        super.init( config );
        FileInputStream configFileStream = null;

        /*
         * Load spellcheker properties file
         */
        try {
            // A missing or unreadable properties file is only logged, so conf stays empty or
            // partly filled, and every spelling session is then built from whatever it holds.
            configFileStream = new FileInputStream(CONF_PATH);
            conf.load(configFileStream);
        }
        catch (Exception e) {
            logger.error("Failed to load spellcheker properties", e);
        }
        finally {
            closeInputStream(configFileStream);
            configFileStream = null;
        }
        }

    /**
     * Handles GET requests the same way as POST requests
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws IOException
        {
        // Any GET follows exactly the same action dispatch as a POST.
        doPost(request, response);
        }

    /**
     * Responds to HTTP POSTs and returns normal or error
     * responses as appropriate
     */
    public void doPost(HttpServletRequest rawRequest, HttpServletResponse response)
        throws IOException
        {

        try
        {

            // Registration happens inside the try so the finally always unregisters the thread,
            // even when a handler throws.
            FuzaoThread.registerJSP( "SpellService" );

            FuzaoRequest request = new FuzaoRequest( rawRequest );

            /*
             * Figure out exactly what we're supposed to do...
             */
            String action = request.getParameter( "action" );

            // A missing or empty action shows the entry form, which is also how a first visit is
            // served.
            if ( ( action == null ) || ( action.equals( "" ) ) )
                {
                returnEntryForm( request, response );
                }
            else if ( action.equals( "Check Spelling" ) )
                {
                onCheckSpellingBtn( request, response );
                }
            else if ( action.equals( "Submit" ) )
                {
                onSubmitBtn( request, response );
                }
            else if ( action.equals( "Ignore" ) )
                {
                onIgnoreBtn( request, response );
                }
            else if ( action.equals( "Ignore All" ) )
                {
                onIgnoreAllBtn( request, response );
                }
            else if ( action.equals( "Change" ) )
                {
                onChangeBtn( request, response );
                }
            else if ( action.equals( "Change All" ) )
                {
                onChangeAllBtn( request, response );
                }
            else if ( action.equals( "Stop Checking" ) )
                {
                onStopCheckingBtn( request, response );
                }
            else if ( action.equals( "Edit text" ) )
                {
                // Edit text reuses the entry form, which is refilled with the parser's current
                // text, including changes already applied.
                returnEntryForm( request, response );
                }
            else if ( action.equals( "get_options" ) )
                {
                getOptions( request, response );
                }
            else
                {
                // The action is escaped because it comes from the request and is echoed into the
                // page.
                returnErrorResponse( response, "Unknown action: " + StringUtils.escapeForHTML( action ) );
                }

            }
        finally
            {
            FuzaoThread.unregisterThread();
            }

        }


    /**
     * Registers the chosen replacement for every occurrence of the
     * current word and continues checking
     */
    private void onChangeAllBtn( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        HttpSession session = request.getSession();

        SpellingSession speller = (SpellingSession)session.getAttribute( "SpellService.spellingSession" );
        if ( speller == null )
            {
            System.err.println( "onChangeAllBtn: no speller" );
            returnErrorResponse( response, "Unable to access spelling session" );
            return;
            }

        // Relies on slot 0 holding the MemTextLexicon created in onCheckSpellingBtn; changing that
        // array order would break this cast.
        MemTextLexicon mtl = (MemTextLexicon)speller.getLexicons()[0];
        if ( mtl == null )
            {
            System.err.println( "onChangeAllBtn: no temp lexicon" );
            returnErrorResponse( response, "Unable to access temporary dictionary" );
            return;
            }

        StringWordParser wordParser = (StringWordParser)session.getAttribute( "SpellService.wordParser" );
        if ( wordParser == null )
            {
            System.err.println( "onChangeAllBtn: SpellService.wordParser is null" );
            returnErrorResponse( response, "Unable to access text" );
            return;
            }

        // Both the word and its replacement have possessives stripped by the session before being
        // stored, so the stored pair uses the session's stripped form.
        String word = speller.stripPossessives( wordParser.getWord() );
        String change = speller.stripPossessives( request.getParameter( "changeTo" ) );

        try {
            // The current word itself is not edited here; runSpeller checks again from the
            // parser's position, and any replacement the engine reports there is applied by its
            // status-1 branch.
            mtl.addWord( word, (short)65, change );
            }
        catch ( Exception e )
            {
            // A failed add is only logged, and checking still continues.
            System.err.println( "onChangeAllBtn: " + e );
            }

        runSpeller( request, response );
        }


    /**
     * Replaces (or deletes, if no replacement is given) the current
     * word and continues checking
     */
    private void onChangeBtn( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        StringWordParser wordParser = (StringWordParser)request.getSession().getAttribute( "SpellService.wordParser" );
        if ( wordParser == null )
            {
            System.err.println( "onChangeBtn: SpellService.wordParser is null" );
            returnErrorResponse( response, "Unable to access text" );
            return;
            }

        String word = request.getParameter( "changeTo" );

        try
            {
            // A null or empty changeTo deletes the word instead of replacing it.
            if ( ( word == null ) || ( word.length() == 0 ) )
                {
                wordParser.deleteWord();
                }
            else
                {
                wordParser.replaceWord( word );
                }
            }
        catch ( Exception e )
            {
            System.err.println( "onChangeBtn: " + e );
            }

        // Checking resumes from the parser's current position after the edit.
        runSpeller( request, response );
        }


    /**
     * Starts a new spell-checking session for the text supplied
     * by the user with the chosen lexicon
     */
    private void onCheckSpellingBtn( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        // The key is set on every Check Spelling request, before the session is created.
        LicenseKey.setKey( myLicenseKey );

        /*
         * Create a spelling session for the user
         */
        SpellingSession speller = new PropSpellingSession( conf );

        /*
         * Open the user's lexicon
         */
        String lexiconName = request.getParameter( "lexicon_name" );

        // A missing or unknown lexicon_name makes the lookup return null; the error page is
        // returned and the session attributes stay unchanged, so an earlier spelling session
        // remains in place.
        TrigoLexicon lexicon = (TrigoLexicon) lexiconsMap.get(lexiconName);
        if ( lexicon == null )
            {
            returnErrorResponse( response, "Unable to access dictionary" );
            return;
            }

        // Slot 0 holds the per-session temporary lexicon used by "Ignore All" and "Change All"
        Lexicon[] lexicons = new Lexicon[3];
        // A fresh temporary lexicon is made for each check, so Ignore All and Change All entries
        // last only until the next Check Spelling.
        lexicons[0] = new MemTextLexicon( 30840 );
        // Either of these two may be null when the descriptor left out the corresponding file.
        lexicons[1] = lexicon.getTextLexicon();
        lexicons[2] = lexicon.getCompressedLexicon();
        speller.setLexicons( lexicons );
        /*
         * Create the word parser for the input text
         */
        String context = request.getParameter( "textArea1" );
        // The whole text from the form field is kept by the parser, and the error and complete
        // documents are built from its current text.
        StringWordParser wordParser = new StringWordParser( context, false );


        /*
         * Save the speller and lexicon as session objects
         */
        HttpSession session = request.getSession();
        // Both attributes are overwritten, replacing any session from an earlier check; every
        // later action looks them up under these exact keys.
        session.setAttribute( "SpellService.wordParser",     wordParser );
        session.setAttribute( "SpellService.spellingSession",         speller );

        /*
         * Run the speller!
         */
        runSpeller( request, response );
        }


    /**
     * Adds the current word to the temporary lexicon so that it is
     * ignored from now on, and continues checking
     */
    private void onIgnoreAllBtn( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        HttpSession session = request.getSession();

        SpellingSession speller = (SpellingSession)session.getAttribute( "SpellService.spellingSession" );
        if ( speller == null )
            {
            System.err.println( "onIgnoreAllBtn: no speller" );
            returnErrorResponse( response, "Unable to access spelling engine" );
            return;
            }

        // Same slot-0 assumption as in onChangeAllBtn.
        MemTextLexicon mtl = (MemTextLexicon)speller.getLexicons()[0];
        if ( mtl == null )
            {
            System.err.println( "onIgnoreAllBtn: no temp lexicon" );
            returnErrorResponse( response, "Unable to access temporary dictionary" );
            return;
            }

        StringWordParser wordParser = (StringWordParser)session.getAttribute( "SpellService.wordParser" );
        if ( wordParser == null )
            {
            System.err.println( "onIgnoreAllBtn: SpellService.wordParser is null" );
            returnErrorResponse( response, "Unable to access text" );
            return;
            }

        String word = speller.stripPossessives( wordParser.getWord() );

        try {
            // Added without a replacement, so from now on the engine finds the word in the
            // temporary lexicon for the rest of this check.
            mtl.addWord( word );
            }
        catch ( Exception e )
            {
            // A failed add is only logged, and checking still continues.
            System.err.println( "onIgnoreAllBtn: " + e );
            }

        runSpeller( request, response );
        }


    /**
     * Skips the current word and continues checking
     */
    private void onIgnoreBtn( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        StringWordParser wordParser = (StringWordParser)request.getSession().getAttribute( "SpellService.wordParser" );
        if ( wordParser == null )
            {
            System.err.println( "onIgnoreBtn: SpellService.wordParser is null" );
            returnErrorResponse( response, "Internal error (no word parser)" );
            return;
            }
        // Moves past only this occurrence without changing it, so runSpeller starts from the next
        // word.
        wordParser.nextWord();
        runSpeller( request, response );
        }


    /**
     * Ends spell-checking and returns the spelling complete form element
     */
    private void onStopCheckingBtn( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        // Stays 0 when no parser is stored, such as when Stop Checking arrives before any check.
        int numWords = 0;

        StringWordParser wordParser = (StringWordParser)request.getSession().getAttribute( "SpellService.wordParser" );
        if ( wordParser != null )
            {
            numWords = wordParser.getNumWords();
            }

        // An empty context is passed, so the resulting spellingContext element is empty.
        returnSpellingCompleteForm( response, false, numWords, "" );
        }


    /**
     * Acknowledges a submission
     */
    private void onSubmitBtn( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        // Reuses the HTML message writer to show the acknowledgement.
        returnErrorResponse( response, "Thank you for your submission!" );
        }


    /**
     * Replaces every occurrence of searchString in originalText
     * with replacementString
     */
    private String replaceString( String originalText, String searchString, String replacementString )
        {
        int pos;
        int from = 0;

        // Each pass searches from "from" and splices the replacement into a new string.
        while ( ( pos = originalText.indexOf( searchString, from ) ) >= 0 )
            {
            originalText =
                originalText.substring( 0, pos )
                    + replacementString
                    + originalText.substring( pos + searchString.length() );
            // The search moves past the inserted text, so a replacement that contains searchString
            // is not scanned again; for example, replacing "a" with "aa" in "a" gives "aa", then
            // the search starts at 2, finds nothing, and stops.
            from = pos + replacementString.length();
            }
        return( originalText );
        }


    /**
     * Creates and initializes the initial spelling entry form
     *
     * @param response The HttpServletResponse object
     */
    private void returnEntryForm( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        response.setContentType( "text/xml" );
        PrintWriter out = response.getWriter();
        InputStream is = null;
        BufferedReader br = null;

        try
            {
            is = getServletContext().getResourceAsStream( "/entryform.html" );
            }
        catch ( Exception e ) { }

        // Without the template, a short HTML message is written and the method returns.
        if ( is != null )
            {
            br = new BufferedReader( new InputStreamReader( is ) );
            }

        if ( br == null )
            {
            log( "Can't open /entryform.html" );
            out.println("<html><body><P>Can't open entry form template file (/entryform.html)</P></body></html>");
            out.close();
            return;
            }
        String text = "";

        // The form text comes from the stored parser, so it reflects edits made during checking;
        // with no parser the placeholder becomes empty.
        StringWordParser wordParser = (StringWordParser)request.getSession().getAttribute( "SpellService.wordParser" );

        if ( wordParser != null )
            {
            // Escaped before insertion because it is user text placed into the HTML template.
            text = StringUtils.escapeForHTML( wordParser.toString() );
            }

        String line;

        while ( ( line = br.readLine() ) != null )
            {
            // Every template line goes through replaceString, so each !!TEXT!! marker anywhere in
            // the file is filled.
            out.println( replaceString( line, "!!TEXT!!", text ) );
            }
        br.close();
        out.close();
        }


    /**
     * Writes an error message response
     *
     * @param response The HttpServletResponse object
     */
    private void returnErrorResponse( HttpServletResponse response, String errorMessage )
        throws IOException
        {
        response.setContentType( "text/xml" );
        PrintWriter out = response.getWriter();
        out.println( "<html><body><P>" + errorMessage + "</P></body></html>" );
        // Closing the writer ends the response, so nothing more is written after the message.
        out.close();
        }


    /**
     * Creates and initializes the spelling complete form element
     *
     * @param response The HttpServletResponse object
     * @param anyErrorsFound  Indicates whether the context was checked successfully
     * @param context  The context that was just spell-checked
     */
    private void returnSpellingCompleteForm( HttpServletResponse response, boolean anyErrorsFound, int totalNumWords, String context )
        throws IOException
        {
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = response.getWriter();

        out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
        out.println( "<spellService>\n" );

        // The document carries only the escaped context inside spellingContext.
        out.println( "  <spellingContext>" + StringUtils.escapeForHTML( context ) + "</spellingContext>" );

        out.println( "</spellService>" );
        out.close();
        }

    /**
     * Returns spellingOptions bean as an xml document
     * consists of option tags (name, value) pairs.
     */
    private void getOptions( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        HttpSession session = request.getSession();
        SpellingSession speller = (SpellingSession)session.getAttribute( "SpellService.spellingSession" );

        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = response.getWriter();

        out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
        out.println( "<spellService>\n" );
        out.println( "  <spellingOptions>" + "");

        // With no spelling session stored, an empty spellingOptions element is returned.
        if ( speller != null )
            {
            Iterator setIt = spellingEngineOpts.entrySet().iterator();
            while ( setIt.hasNext() )
                {
                Map.Entry me = (Map.Entry)setIt.next();
                // Each flag is queried on its own, giving true or false for that one option.
                boolean tempOption = speller.getOption( ((Integer)me.getValue()).intValue() );
                out.println( "  <option name=\"" + me.getKey() + "\" value=\"" + tempOption + "\"/>" );
                }
            }

        out.println( "  </spellingOptions>" + "");
        out.println( "</spellService>" );
        out.close();
        }

    /**
     * Creates and initializes the spell-checking form element
     *
     * @param response The HttpServletResponse object
     */
    private void returnSpellingForm( HttpServletResponse response,
        String errorDesc,
        String context,
        String word,
        Vector suggestions,
        int wordNum )
        throws IOException
        {
        response.setContentType("text/xml;charset=UTF-8");
                PrintWriter out = response.getWriter();

        out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
        out.println( "<spellService>\n" );

        out.println( "  <spellingError>\n" );

        out.println( "    <word>" + StringUtils.escapeForHTML( word ) + "</word>\n" );

        out.println( "    <indexInContext>" + wordNum + "</indexInContext>\n" );

        out.println( "    <suggestions>\n" );

        // Suggestions are written in the order they were added, each escaped.
        for ( int i = 0; i < suggestions.size(); i++ )
            {
            out.println( "      <suggestion>" + StringUtils.escapeForHTML( (String)suggestions.get( i ) ) + "</suggestion>\n" );
            }

        out.println( "    </suggestions>\n" );

        out.println( "  </spellingError>\n" );

        out.println( "  <spellingContext>" + StringUtils.escapeForHTML( context ) + "</spellingContext>" );

        out.println( "</spellService>\n" );

        out.close();
        }

    /**
     * Spell-checks the context supplied by the user and generates
     * a spelling form element for the first spelling error, or a
     * spell complete form element if there were no errors
     *
     * @param request The HttpServletRequest object
     * @param response The HttpServletResponse object
     */
    private void runSpeller( HttpServletRequest request, HttpServletResponse response )
        throws IOException
        {
        HttpSession session = request.getSession();

        SpellingSession speller = (SpellingSession)session.getAttribute( "SpellService.spellingSession" );
        if ( speller == null )
            {
            System.err.println( "runSpeller: SpellService.spellingSession is null" );
            returnErrorResponse( response, "Internal error (no spelling session)" );
            return;
            }

        StringWordParser wordParser = (StringWordParser)session.getAttribute( "SpellService.wordParser" );
        if ( wordParser == null )
            {
            System.err.println( "runSpeller: SpellService.wordParser is null" );
            returnErrorResponse( response, "Internal error (no word parser)" );
            return;
            }

        StringBuffer replacementBuffer = new StringBuffer();
        int status;

        // Apply automatic replacements (1) and skip status 32 until a word needs attention
        while ( true )
            {
            // check works at the parser's current word and may put text into replacementBuffer.
            status = speller.check( wordParser, replacementBuffer );

            // Status 1 applies the buffered replacement and moves on without stopping.
            if ( status == 1 )
                {
                wordParser.replaceWord( replacementBuffer.toString() );
                wordParser.nextWord();
                }
            else if ( status == 32 )
                {
                // Status 32 is skipped like an ignored word.
                wordParser.nextWord();
                }
            else
                {
                // Any other status ends the loop with the parser still on the word it reported.
                break;
                }
            };

        // Status 8 sends the complete form with the full current text.
        if ( status == 8 )
            {
            returnSpellingCompleteForm( response, true, wordParser.getNumWords(), wordParser.toString() );
            }
        else
            {
            String description = "?";

            // The exact value 0x90 is tested before the single-bit tests, so status 0x90 is
            // labelled Capitalization, while 0x10 alone is labelled Not in dictionary.
            if ( status == ( 0x10 | 0x80 ) )
                {
                description = "Capitalization";
                }
            else if ( ( status & 0x10 ) != 0 )
                {
                description = "Not in dictionary";
                }
            else if ( ( status & 2 ) != 0 )
                {
                description = "Consider changing";
                }
            else if ( ( status & 4 ) != 0 )
                {
                description = "Doubled word";
                }

            Vector suggestions = new Vector();

            // Any status with bit 0x10, including 0x90, gets engine suggestions; bit 2 instead
            // offers only the single text check left in replacementBuffer.
            if ( ( status & 0x10 ) != 0 )
                {
                SuggestionSet suggestionSet = new SuggestionSet( 16 );
                TypographicalComparator comparator = new TypographicalComparator();
                speller.suggest( wordParser.getWord(), 70, comparator, suggestionSet );

                // Copies the suggestions in the order the set enumerates them.
                for ( Enumeration e = suggestionSet.words(); e.hasMoreElements(); )
                    {
                    suggestions.addElement( e.nextElement() );
                    }
                }
            else if ( ( status & 2 ) != 0 )
                {
                suggestions.addElement( replacementBuffer.toString() );
                }

            // The context includes every replacement and deletion made so far, and wordNum is the
            // parser's cursor at the reported word.
            String context = wordParser.toString();
            int wordNum = wordParser.getCursor();
            returnSpellingForm( response, description, context, wordParser.getWord(), suggestions, wordNum );
            }
        }
}
