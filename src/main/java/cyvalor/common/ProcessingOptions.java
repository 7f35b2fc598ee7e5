/*
 * Represents a set of processing switches as one int, with each named constant owning a single bit
 * from 1 up to 1 << 19. Instances are immutable: add and remove return new objects built with OR
 * and AND-NOT, so callers must compare with equals rather than ==. A static name-to-constant map
 * backs both getOptionForStr, which parses one name, and toString, which lists the names of the
 * bits that are set. The nested JUnit case checks this algebra, including the NONE and ALL edge
 * cases.
 */
package cyvalor.common;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * 
 * Sets of bit fields that represent processing options
 * 
 */
public class ProcessingOptions
{	
	public final static ProcessingOptions PRE_SCRIPT	 = new ProcessingOptions(1);
	public final static ProcessingOptions POST_SCRIPT 	 = new ProcessingOptions(2);
	public final static ProcessingOptions VALUE_RULES 	 = new ProcessingOptions(4);
	public final static ProcessingOptions VALIDATION_RULES 	 = new ProcessingOptions(8);
	public final static ProcessingOptions SEQUENCES 	 = new ProcessingOptions(16);
	public final static ProcessingOptions DEFAULT_VALUES = new ProcessingOptions(32);
	public final static ProcessingOptions POSSIBLE_VALUES = new ProcessingOptions(64);
	public final static ProcessingOptions TYPE_VALIDATION = new ProcessingOptions(128);
	public final static ProcessingOptions MERGE_WITH_OLD_VERSION = new ProcessingOptions(256);
	public final static ProcessingOptions MERGE_PROVIDED_ATTRIBUTES_ONLY = new ProcessingOptions(512);
	public final static ProcessingOptions MIN_MAX_LENGTH = new ProcessingOptions(1024);
	public final static ProcessingOptions MIN_MAX_OCCURANCE = new ProcessingOptions(2048);
	public final static ProcessingOptions PATTERN_VALIDATION = new ProcessingOptions(4096);
	public final static ProcessingOptions UNIQUE_VALIDATION = new ProcessingOptions(8192);
	public final static ProcessingOptions COL_AREA_LOCKS_VALIDATION= new ProcessingOptions(16384);
	public final static ProcessingOptions LOCK_CATEGORIES_FOR_ITEM_SAVE = new ProcessingOptions(32768);
	public final static ProcessingOptions POST_SAVE_SCRIPT	 = new ProcessingOptions(65536);
	public final static ProcessingOptions ENTRY_BUILD_SCRIPT	     = new ProcessingOptions(131072);
	/**
	 * The shifts continue the doubling above: 1 << 18 is 262144 and 1 << 19 is 524288.
	 */
	public final static ProcessingOptions LOCKING 	         = new ProcessingOptions(1 << 18);
	public final static ProcessingOptions VERSIONING 	     = new ProcessingOptions(1 << 19);
	
	public final static ProcessingOptions NONE 	             = new ProcessingOptions(0);	
	/**
	 * (1 << 20) - 1 is 1048575, the twenty low bits, exactly the OR of every single-bit constant
	 * above.
	 */
	public final static ProcessingOptions ALL 	             = new ProcessingOptions((1 << 20) - 1);
		
	public final static String PRE_SCRIPT_STR = "PRE_SCRIPT";
	public final static String POST_SCRIPT_STR = "POST_SCRIPT";
	public final static String VALUE_RULES_STR = "VALUE_RULES";
	public final static String VALIDATION_RULES_STR = "VALIDATION_RULES";
	public final static String SEQUENCES_STR = "SEQUENCES";
	public final static String DEFAULT_VALUES_STR = "DEFAULT_VALUES";
	public final static String POSSIBLE_VALUES_STR = "POSSIBLE_VALUES";
	public final static String TYPE_VALIDATION_STR = "TYPE_VALIDATION";
	public final static String MERGE_WITH_OLD_VERSION_STR = "MERGE_WITH_OLD_VERSION";
	public final static String MERGE_PROVIDED_ATTRIBUTES_ONLY_STR = "MERGE_PROVIDED_ATTRIBUTES_ONLY";
	public final static String MIN_MAX_LENGTH_STR = "MIN_MAX_LENGTH";
	public final static String MIN_MAX_OCCURANCE_STR = "MIN_MAX_OCCURANCE";
	public final static String PATTERN_VALIDATION_STR = "PATTERN_VALIDATION";
	public final static String UNIQUE_VALIDATION_STR = "UNIQUE_VALIDATION";
	public final static String COL_AREA_LOCKS_VALIDATION_STR = "COL_AREA_LOCKS_VALIDATION";
	public final static String LOCK_CATEGORIES_FOR_ITEM_SAVE_STR = "LOCK_CATEGORIES_FOR_ITEM_SAVE";
	public final static String POST_SAVE_SCRIPT_STR = "POST_SAVE_SCRIPT";
	public final static String ENTRY_BUILD_SCRIPT_STR = "ENTRY_BUILD_SCRIPT";
	public final static String LOCKING_STR = "LOCKING";
	public final static String VERSIONING_STR = "VERSIONING";
	public final static String NONE_STR = "NONE";
	public final static String ALL_STR = "ALL";
	
	/**
	 * Holds every constant, NONE and ALL included, keyed by its name string.
	 */
	private final static Map strToOpts = new HashMap();
	/**
	 * This block must stay after the constant fields: static initializers run in textual order, so
	 * a block placed earlier would store nulls.
	 */
	static
	{
		strToOpts.put(PRE_SCRIPT_STR, PRE_SCRIPT);
		strToOpts.put(POST_SCRIPT_STR, POST_SCRIPT);
		strToOpts.put(VALUE_RULES_STR, VALUE_RULES);
		strToOpts.put(VALIDATION_RULES_STR, VALIDATION_RULES);
		strToOpts.put(SEQUENCES_STR, SEQUENCES);
		strToOpts.put(DEFAULT_VALUES_STR, DEFAULT_VALUES);
		strToOpts.put(POSSIBLE_VALUES_STR, POSSIBLE_VALUES);
		strToOpts.put(TYPE_VALIDATION_STR, TYPE_VALIDATION);
		strToOpts.put(MERGE_WITH_OLD_VERSION_STR, MERGE_WITH_OLD_VERSION);
		strToOpts.put(MERGE_PROVIDED_ATTRIBUTES_ONLY_STR, MERGE_PROVIDED_ATTRIBUTES_ONLY);
		strToOpts.put(MIN_MAX_LENGTH_STR, MIN_MAX_LENGTH);
		strToOpts.put(MIN_MAX_OCCURANCE_STR, MIN_MAX_OCCURANCE);
		strToOpts.put(PATTERN_VALIDATION_STR, PATTERN_VALIDATION);
		strToOpts.put(UNIQUE_VALIDATION_STR, UNIQUE_VALIDATION);
		strToOpts.put(COL_AREA_LOCKS_VALIDATION_STR, COL_AREA_LOCKS_VALIDATION);
		strToOpts.put(LOCK_CATEGORIES_FOR_ITEM_SAVE_STR, LOCK_CATEGORIES_FOR_ITEM_SAVE);
		strToOpts.put(POST_SAVE_SCRIPT_STR, POST_SAVE_SCRIPT);
		strToOpts.put(ENTRY_BUILD_SCRIPT_STR, ENTRY_BUILD_SCRIPT);
		strToOpts.put(LOCKING_STR, LOCKING);
		strToOpts.put(VERSIONING_STR, VERSIONING);
		strToOpts.put(NONE_STR, NONE);
		strToOpts.put(ALL_STR, ALL);
	}
	
	/**
	 * Bit mask of enabled options; only the constants and add or remove produce values, so no bit
	 * above the twentieth is ever set.
	 */
	private int m_val;
	
	/**
	 * Private, so callers cannot build masks from arbitrary ints.
	 */
	private ProcessingOptions(int val)
	{
		m_val = val;
	}
	
	public boolean hasOptions(ProcessingOptions opts)
	{
		if(opts == null)
			throw new IllegalArgumentException("opts can't be null");
		
		// True only when every bit of opts is set here: 17 (PRE_SCRIPT plus SEQUENCES) has
		// SEQUENCES since 17 & 16 is 16, and any instance has NONE because 0 & x is 0.
		return (m_val & opts.m_val) == opts.m_val;
	}
	
	public ProcessingOptions add(ProcessingOptions opts)
	{
		if(opts == null)
			throw new IllegalArgumentException("opts can't be null");		
		
		// OR merges the bits without touching this instance; for example, 1 | 16 gives 17.
		return new ProcessingOptions( (m_val | opts.m_val) );
	}
	
	public ProcessingOptions remove(ProcessingOptions opts)
	{
		if(opts == null)
			throw new IllegalArgumentException("opts can't be null");
		
		// Clears the bits of opts; removing ALL from PRE_SCRIPT is 1 & ~1048575, which is 0.
		return new ProcessingOptions( (m_val & ~opts.m_val) );
	}	
	
	public boolean equals(Object obj)
	{
		if(!(obj instanceof ProcessingOptions))
			return false;
		
		ProcessingOptions ourObj = (ProcessingOptions)obj;
		
		// Value comparison is needed because add and remove create new objects that are equal to
		// the constants but not the same objects.
		return ourObj.m_val == m_val;
	}		
	
	public int hashCode()
	{
		// Returns the mask, so equal options hash alike.
		return m_val;
	}
	
	public String toString()
	{
		return toStringHelper(this);
	}
	
	public static ProcessingOptions getOptionForStr(String optStr)
	{
		if(optStr == null)
			throw new IllegalArgumentException("optStr can't be null");
		
		// Returns null for a name not in the map; lookups are case-sensitive.
		return (ProcessingOptions)strToOpts.get(optStr);
	}

	private static String toStringHelper(ProcessingOptions processingOpts)
	{
		StringBuffer buff = new StringBuffer("[");
		
		boolean firstOne = true;
		
		Set set = strToOpts.entrySet(); 
		// HashMap iteration has no set order, so names may appear in any order, for example
		// "[SEQUENCES, PRE_SCRIPT]" for 17.
		for(Iterator i = set.iterator(); i.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)i.next();
			ProcessingOptions opts = (ProcessingOptions)entry.getValue();
			// Skipping ALL and NONE by identity keeps the output to single-bit names: NONE would
			// otherwise appear for every mask, and ALL itself prints as all twenty names rather
			// than as ALL.
			if(opts != ALL && opts != NONE)
			{
				if(processingOpts.hasOptions(opts))
				{
					String optsStr = (String)entry.getKey();
					if(firstOne)
						firstOne = false;
					else
						buff.append(", ");
					
					buff.append(optsStr);
				}
			}
		}
		
		buff.append("]");
		
		return buff.toString();
	}
	
	/**
	 * JUnit tests nested in the class so they can reach the private map.
	 */
	public static class UnitTest01 extends TestCase
	{
		private static Collection getAllOptions()
		{
			return strToOpts.values();
		}
		
		private static Collection getAllOptionsStr()
		{
			return strToOpts.keySet();
		}
		
		public void testRemove()
		{
			Assert.assertEquals(ProcessingOptions.SEQUENCES.remove(ProcessingOptions.SEQUENCES), ProcessingOptions.NONE);
		}
		
		public void testAdd()
		{
			Assert.assertEquals(ProcessingOptions.NONE.add(ProcessingOptions.SEQUENCES), ProcessingOptions.SEQUENCES);
		}
		
		public void testGetOptFromString()
		{
			Assert.assertEquals( ProcessingOptions.getOptionForStr(PRE_SCRIPT_STR), ProcessingOptions.PRE_SCRIPT);
		}
		
		public void testHasForAll()
		{
			Assert.assertTrue( ALL.hasOptions(VERSIONING));
		}
		
		public void testHasForNone()
		{
			Assert.assertFalse( NONE.hasOptions(PRE_SCRIPT));
		}
		
		public void testSpecialCases()
		{
			ProcessingOptions opts = PRE_SCRIPT.add(NONE);
			Assert.assertEquals(opts, PRE_SCRIPT);
			ProcessingOptions opts2 = opts.remove(NONE);
			Assert.assertEquals(opts2, PRE_SCRIPT);
			
			// 1 | 1048575 is 1048575, so adding ALL gives ALL; 1 & ~1048575 is 0, so removing ALL
			// gives NONE.
			ProcessingOptions opts3 = PRE_SCRIPT.add(ALL);
			Assert.assertEquals(opts3, ALL);
			ProcessingOptions opts4 = PRE_SCRIPT.remove(ALL);
			Assert.assertEquals(opts4, NONE);
		}
		
		public void testCombinations()
		{
			Assert.assertEquals(PRE_SCRIPT.add(SEQUENCES), SEQUENCES.add(PRE_SCRIPT));
		}
		
		public void testAddAll()
		{
			// ORing every map value, NONE and ALL included, must land on ALL.
			ProcessingOptions opts = ProcessingOptions.NONE;
			Collection options = getAllOptions();			
			for(Iterator iter = options.iterator(); iter.hasNext();)
			{
				ProcessingOptions opt = (ProcessingOptions)iter.next();
				opts = opts.add(opt);
			}
			Assert.assertEquals(opts, ProcessingOptions.ALL);
		}	
				
		public void testRemoveAll()
		{
			// Removing each value in turn, ALL among them, must leave NONE whatever order the map
			// yields.
			ProcessingOptions opts = ProcessingOptions.ALL;
			Collection options = getAllOptions();			
			for(Iterator iter = options.iterator(); iter.hasNext();)
			{
				ProcessingOptions opt = (ProcessingOptions)iter.next();
				opts = opts.remove(opt);
			}
			Assert.assertEquals(opts, ProcessingOptions.NONE);
		}			
	}
}
