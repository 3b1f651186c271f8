// Stand-in for the maker's GWT value-set widget library: combo for picking one code of a value set.
package com.lanbelor.gwt.valueset.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.lanbelor.gwt.valueset.client.dataprov.AbstractValueSetDataProvider;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;

/**
 * A list box of the provider's offered codes; its first entry is empty and means no selection.
 * For a provider that searches by text, a text box above the list runs the search as the user
 * types. The provider holds the selection; the list follows every change of it.
 */
public class SValueSetCombo extends Composite {

	private final SComboCfg cfg;
	private final ValueSetDataProvider dataProvider;
	private final FlowPanel pnlCombo = new FlowPanel();
	private final ListBox lbxCodes = new ListBox();
	private TextBox txtSearch;
	private Label lblHeader;
	/** The codes behind the list entries after the empty first one. */
	private List<Code> shownCodes = new ArrayList<Code>();
	private Map<String, String> languageMap;
	private boolean bolRefreshOnFocus;

	/**
	 * The meaning of the first three flags is not known here (the forms pass false, true, true);
	 * they are not used.
	 */
	public SValueSetCombo( ValueSetDataProvider dp, boolean bolFirst, boolean bolSecond, boolean bolThird, boolean bolShowCodeAndText, boolean bolMandatory ) {
		this( new SComboCfg( true, false, bolShowCodeAndText, bolMandatory ), dp );
	}

	protected SValueSetCombo( SComboCfg cfg, ValueSetDataProvider dp ) {
		this.cfg = cfg;
		this.dataProvider = dp;
		if (cfg.isShowTableHeader()) {
			lblHeader = new Label();
			lblHeader.setStyleName( "sValueSetCombo-header" );
			pnlCombo.add( lblHeader );
			updateHeader();
		}
		if (provider().searchesByText()) {
			txtSearch = new TextBox();
			txtSearch.setStyleName( "sValueSetCombo-search" );
			txtSearch.addKeyUpHandler( new KeyUpHandler() {
				@Override
				public void onKeyUp( KeyUpEvent event ) {
					provider().search( txtSearch.getText() );
				}
			} );
			pnlCombo.add( txtSearch );
		}
		lbxCodes.addChangeHandler( new ChangeHandler() {
			@Override
			public void onChange( ChangeEvent event ) {
				int index = lbxCodes.getSelectedIndex();
				provider().selectByUser( index > 0 ? shownCodes.get( index - 1 ) : null );
			}
		} );
		lbxCodes.addFocusHandler( new FocusHandler() {
			@Override
			public void onFocus( FocusEvent event ) {
				if (bolRefreshOnFocus) {
					bolRefreshOnFocus = false;
					provider().refresh();
				}
			}
		} );
		pnlCombo.add( lbxCodes );
		initWidget( pnlCombo );
		setStyleName( "sValueSetCombo" );
		if (cfg.isMandatory()) {
			addStyleDependentName( "mandatory" );
		}
		provider().addChangeCommand( new Command() {
			@Override
			public void execute() {
				render();
			}
		} );
		render();
	}

	/** The provider given to the constructor (raw: callers cast it to the type they need). */
	public ValueSetDataProvider getDataProvider() {
		return dataProvider;
	}

	/** The selected code, or null. */
	public Code selected() {
		return provider().selected();
	}

	/** The key of the selected code, or null when nothing is selected. */
	public String selectedKey() {
		Code code = provider().selected();
		return code != null ? code.getCode() : null;
	}

	/** Selects the code with this key (see ValueSetDataProvider.setSelected). */
	public void setSelected( String key ) {
		provider().setSelected( key );
	}

	public void setEnabled( boolean bolEnabled ) {
		lbxCodes.setEnabled( bolEnabled );
		if (txtSearch != null) {
			txtSearch.setEnabled( bolEnabled );
		}
	}

	/** The provider reloads its codes the next time the combo gets the focus. */
	public void setRefreshOnFocus() {
		bolRefreshOnFocus = true;
	}

	/**
	 * The label text (already translated) becomes the combo's title; the column captions of the
	 * header are looked up in the language map by column name.
	 */
	public void changeLanguage( String strLanguage, Map<String, String> objLanguageMap, String strLabel ) {
		this.languageMap = objLanguageMap;
		lbxCodes.setTitle( strLabel );
		if (txtSearch != null) {
			txtSearch.setTitle( strLabel );
		}
		updateHeader();
	}

	/** The provider as the combo works with it. */
	protected AbstractValueSetDataProvider<?> provider() {
		return (AbstractValueSetDataProvider<?>) dataProvider;
	}

	private void updateHeader() {
		if (lblHeader == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		if (cfg.isShowCodeAndText()) {
			text.append( caption( "code" ) ).append( " - " );
		}
		text.append( caption( "display" ) );
		for (String column : cfg.additionalListColumns()) {
			text.append( " | " ).append( caption( column ) );
		}
		lblHeader.setText( text.toString() );
	}

	private String caption( String column ) {
		String text = languageMap != null ? languageMap.get( column ) : null;
		return text != null ? text : column;
	}

	/** Fills the list with the offered codes; a selected code that is not offered is listed first. */
	private void render() {
		List<Code> codes = new ArrayList<Code>( provider().offeredCodes() );
		Code selected = provider().selected();
		int index = 0;
		if (selected != null) {
			int found = -1;
			for (int i = 0; i < codes.size() && found < 0; i++) {
				if (selected.getCode() != null && selected.getCode().equals( codes.get( i ).getCode() )) {
					found = i;
				}
			}
			if (found < 0) {
				codes.add( 0, selected );
				found = 0;
			}
			index = found + 1;
		}
		shownCodes = codes;
		lbxCodes.clear();
		lbxCodes.addItem( "", "" );
		for (Code code : codes) {
			lbxCodes.addItem( entryText( code ), code.getCode() != null ? code.getCode() : "" );
		}
		lbxCodes.setSelectedIndex( index );
	}

	private String entryText( Code code ) {
		StringBuilder text = new StringBuilder();
		if (cfg.isShowCodeAndText() && code.getCode() != null) {
			text.append( code.getCode() ).append( " - " );
		}
		text.append( code.getDisplay() != null ? code.getDisplay() : "" );
		for (String column : cfg.additionalListColumns()) {
			String value = code.getAttrVal( column );
			text.append( " | " ).append( value != null ? value : "" );
		}
		return text.toString();
	}
}
