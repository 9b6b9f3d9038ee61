/*
 * Lists the calculator keys, each with three values: the label shown on it, the text it adds to
 * the expression being built, and a ButtonType role. Digits, brackets, memory and mode keys have
 * an empty expression, so expr() gives nothing to append for them.
 */
package com.valvorio.mycalc;

public enum CalcKey {
		ZERO ("0", "", ButtonType.NUMBER),    
		DECIMAL_SEP (",", "", ButtonType.OTHER),       
		EXP ("EXP", "", ButtonType.OTHER),
		RES ("=", "", ButtonType.RESULT),    
		ONE ("1", "", ButtonType.NUMBER),    
		TWO ("2", "", ButtonType.NUMBER),    
		THREE ("3", "", ButtonType.NUMBER),    
		PLUS ("+", " + ", ButtonType.OPERATOR),    
		MINUS ("-", " - ", ButtonType.OPERATOR),    
		FOUR ("4", "", ButtonType.NUMBER),    
		FIVE ("5", "", ButtonType.NUMBER),    
		SIX ("6", "", ButtonType.NUMBER),    
		/**
		 * Labels use display symbols while expressions use ASCII operators: × appends " * " and ÷
		 * appends " / ". These binary operators are padded with spaces.
		 */
		MULTIPLY ("\u00D7", " * ", ButtonType.OPERATOR),    
		DIV ("\u00F7", " / ", ButtonType.OPERATOR),    
		SEVEN ("7", "", ButtonType.NUMBER),    
		EIGHT ("8", "", ButtonType.NUMBER),    
		NINE ("9", "", ButtonType.NUMBER),    
		C ("C", "", ButtonType.CLEAR),    
		CE ("CE", "", ButtonType.CLEAR),    
		DEL ("DEL", "", ButtonType.CLEAR),    
		AC ("AC", "", ButtonType.CLEAR),    
		PLUS_MINUS ("\u00B1", "", ButtonType.OPERATOR),     
		X2 ("x^2", "^2", ButtonType.OTHER),    
		X3 ("x^3", "^3", ButtonType.OTHER),    
		SQRT ("SQRT", "sqrt", ButtonType.OTHER),    
		CBRT ("CBRT", "cbrt", ButtonType.OTHER),
		YX ("y^x", "^", ButtonType.OPERATOR),    
		/**
		 * Appends "^ (1 / " and leaves its bracket open, so the root index and a closing bracket
		 * have to follow; 8^ (1 / 3) evaluates to 2.
		 */
		Y_1X ("y^1/x", "^ (1 / ", ButtonType.OPERATOR),    
		LEFT_BRACKET ("(", "", ButtonType.OTHER),    
		RIGHT_BRACKET (")", "", ButtonType.OTHER),
		SIN ("sin", "sin", ButtonType.OTHER),    
		SINH ("sinh", "sinh", ButtonType.OTHER),    
		ASIN ("asin", "asin", ButtonType.OTHER),    
		ASINH ("asinh", "asinh", ButtonType.OTHER),
		COS ("cos", "cos", ButtonType.OTHER),    
		COSH ("cosh", "cosh", ButtonType.OTHER),
		ACOS ("acos", "acos", ButtonType.OTHER),    
		ACOSH ("acosh", "acosh", ButtonType.OTHER),
		TAN ("tan", "tan", ButtonType.OTHER),    
		TANH ("tanh", "tanh", ButtonType.OTHER),
		ATAN ("atan", "atan", ButtonType.OTHER),    
		ATANH ("atanh", "atanh", ButtonType.OTHER),
		HYP ("hyp", "HYP", ButtonType.OTHER),    
		/**
		 * LOG appends log10 while LN appends log, so in the expression text log is the natural
		 * logarithm.
		 */
		LOG ("log", "log10", ButtonType.OTHER),    
		_10X ("10^x", "10^", ButtonType.OTHER),    
		LN ("ln", "log", ButtonType.OTHER),    
		/**
		 * Spells e out as a long decimal in both label and expression, instead of the e token that
		 * E uses.
		 */
		_EX ("2.71828182845904523536029^x", "2.71828182845904523536029^", ButtonType.OTHER),
		SHIFT ("SHIFT", "", ButtonType.OTHER),    
		DRG ("DRG", "", ButtonType.OTHER),    
		FSE ("FSE", "", ButtonType.OTHER),    
		RCL ("RCL", "", ButtonType.MEMORYBUFFER),    
		STO ("STO", "", ButtonType.MEMORYBUFFER),    
		MR ("MR", "", ButtonType.MEMORYBUFFER),    
		MS ("MS", "", ButtonType.MEMORYBUFFER),    
		MOD ("MOD", " % ", ButtonType.OPERATOR),    
		/**
		 * Permutations and combinations append the single-character tokens ; and : with no spaces.
		 */
		NPR ("NPR", ";", ButtonType.OPERATOR),    
		NCR ("NCR", ":", ButtonType.OPERATOR),    
		FACTORIAL ("n!", "!", ButtonType.OTHER),    
		XREC ("1 / x", "1 / ", ButtonType.OTHER),    
		PI ("\u03C0", "\u03C0", ButtonType.CONSTANT),    
		E ("e", "e", ButtonType.CONSTANT),
		ANS ("ANS", "", ButtonType.MEMORYBUFFER),    
		CNST ("CNST", "", ButtonType.CONSTANT),    
		CONV ("CONV", "", ButtonType.CONSTANT),    
		TAB ("TAB", "", ButtonType.OTHER),    
		MC ("MC", "", ButtonType.MEMORYBUFFER),    
		MPLUS ("M+", "", ButtonType.MEMORYBUFFER),    
		MMINUS ("M-", "", ButtonType.MEMORYBUFFER),
		/**
		 * M_ADD and M_REMOVE repeat the labels of MPLUS and MMINUS, so these keys cannot be told
		 * apart by label.
		 */
		M_ADD ("M+", "", ButtonType.MEMORYBUFFER),
		M_REMOVE ("M-", "", ButtonType.MEMORYBUFFER),
		BACKSPACE ("<-", "", ButtonType.CLEAR),
		RECIPROC("1/x", "", ButtonType.OTHER),
		/**
		 * Appends " / 100", so 50 becomes "50 / 100".
		 */
		PERCENT("%", " / 100", ButtonType.OTHER),
		COPY_DISPLAY("", "", ButtonType.DUMMY),
		DUMMY("", "", ButtonType.DUMMY);
		
		/**
		 * These fields are package-private and not final, so other classes in the package can
		 * change a key's values at run time.
		 */
		CharSequence label;
		String expression;
		ButtonType kind;
		
		CalcKey (String label, String expression, ButtonType type) {
			this.label = label;
			this.expression = expression;
			this.kind = type;
		}

		public CharSequence getLabel() {
			return label;
		}

		public String expr() {
			return expression;
		}

		public ButtonType getKind() {
			return kind;
		}

}
