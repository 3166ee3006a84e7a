/*
 * Activity whose view, listener and value setup hooks are all left empty.
 */
package dorvatra.xinchang;

/**
 * 乡村人文消息
 * 
 */
public class CountryMessageActivity extends MainBaseActivity {


	@Override
	protected void initValues() {
		
		
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initView() {
	}

}
