/*
 * Builds Android adaptive launcher icon images from one source picture in a fixed-size desktop
 * window, then writes them into an icon folder under a chosen project folder. start() creates the
 * globals once and raises appstart, which loads the layout and fills the preview views. It then
 * either reloads the icons already in the project folder or creates a working folder in the temp
 * directory. A picked image flows through _createallicons and _createroundicon into the 432 and
 * 108 dip foreground previews, and a color sampled from it sets the background color picker.
 * _btngen_click snapshots those previews and saves them as PNG files under mipmap and
 * mipmap-xxxhdpi, backing up any earlier icon folder first. All state lives in static fields
 * shared by every handler, and most steps report to the text area through _output.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import javafx.application.Application;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * JavaFX calls start on an instance, while the static fields and methods below hold the
 * application's state and event handlers.
 */
public class main extends Application {
	public static main mostCurrent = new main();
	/**
	 * Events are raised and event subs are looked up through this BA object, which is passed on to
	 * layouts, timers, canvases and dialogs below.
	 */
	public static BA ba = new FxBA("b4j.example", "b4j.example.main", null);
	static {
		// Registers this class's subs so that raiseEvent calls such as "appstart" in start() can
		// find them by name; the SHELL and CREATE events are raised only when running under a
		// shell BA.
		ba.loadHtSubs(main.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.main", ba);
		}
	}
	public static Common __c = null;
	public static JFX _fx = null;
	/**
	 * Set from the Form passed to _appstart; the directory chooser, file chooser and other dialogs
	 * use it as their owner window.
	 */
	public static Form _mainform = null;
	public static B4XViewWrapper.XUI _xui = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btnfile = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblpath = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _textarea1 = null;
	public static B4XViewWrapper _ivdefaulticon = null;
	public static anywheresoftware.b4j.objects.ColorPickerWrapper _colorpicker1 = null;
	/**
	 * Background preview panel; it keeps a 1-pixel light gray border except while its snapshot is
	 * taken for saving.
	 */
	public static B4XViewWrapper _pnback108 = null;
	public static B4XViewWrapper _ivfore108 = null;
	public static B4XViewWrapper _ivlauncher = null;
	public static B4XViewWrapper _pnback432 = null;
	public static B4XViewWrapper _ivfore432 = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _lblheart = null;
	public static B4XViewWrapper _btngen = null;
	public static B4XViewWrapper _btnopen = null;
	/**
	 * Once _appstart enables it, it fires every 500 ms and toggles _lblheart.
	 */
	public static Timer _timer1 = null;
	/**
	 * Root of the current project; _iconfolder is always this folder plus "icon", since _appstart
	 * and _btnfile_click set the two together.
	 */
	public static String _projectfolder = "";
	public static String _iconfolder = "";
	public static B4XViewWrapper _btnrefresh = null;
	
	private static boolean processGlobalsRun;
	/**
	 * Runs the refresh click as resumable steps: state 0 starts a spin animation and sleeps, the
	 * framework later calls resume again with state 1 to finish, and state -1 ends the loop.
	 */
	public static class ResumableSub_BtnRefresh_Click extends BA.ResumableSub {

		public ResumableSub_BtnRefresh_Click(b4j.example.main parent) {
			this.parent = parent;
		}
		b4j.example.main parent;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._btnrefresh.setColor(parent._xui.Color_Transparent);
parent._btnrefresh.setRotation((float) (0));
// Animates a full turn over 150 ms, starting from the rotation reset to 0 just above.
parent._btnrefresh.SetRotationAnimated((int) (150),360);
// Sleep schedules this object to be resumed after 120 ms, so the state must be 1 before returning;
// otherwise the next resume would stop at -1.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (120));
this.state = 1;
return;
case 1:
this.state = -1;
// Resets the rotation so the button rests upright wherever the animation had reached.
parent._btnrefresh.setRotation((float) (0));
parent._btnrefresh.setColor(parent._xui.Color_Black);
parent._output("Reload "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._projectfolder))+" ");
// Reloads every preview from the files under _projectfolder, as at startup.
parent._loadprojecticon();
 if (true) break;

            }
        }
    
}
}
@Override
public void start (Stage stage) {
	try {
	    // Turns off LCD subpixel text rendering for JavaFX.
	    System.setProperty("prism.lcdtext", "false");
		FxBA.application = this;
		// Sets the density from the primary screen's DPI, so the DipToCurrent sizes used below
		// scale with the monitor.
		Common.setDensity(Screen.getPrimary().getDpi());
		Common.LogDebug("Program started.");
		// Must run before appstart is raised, since _appstart and the handlers use the wrappers it
		// creates, such as _fx and _xui.
		b4j.example.main.initializeProcessGlobals();
		Form mForm = new Form();
		// Binds the JavaFX stage as a 550 by 480 form.
		mForm.initWithStage(ba, stage, 550, 480);
		// Hands the form and the raw command-line arguments to _appstart.
		ba.raiseEvent(null, "appstart", mForm, getParameters().getRaw().toArray(new String[0]));
	}
	catch (Throwable t) {
		// Any failure during startup prints the exception and ends the process with status 1.
		BA.printException(t, true);
		System.exit(1);
	}
}
public static void main(String[] args) {
	launch(args);
}


	/**
	 * Returns the class of the singleton instance held in mostCurrent.
	 */
	public static Class<?> getObject() {
		return mostCurrent.getClass();
	}
	public static String _appstart(Form _form,String[] _args) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _b = null;
_mainform = _form;
_mainform.setIcon(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png").getObject());
_mainform.setResizable(anywheresoftware.b4a.keywords.Common.False);
// The layout must load before any view field is used below.
_mainform.getRootPane().LoadLayout(ba,"Layout1");
_pnback108.setColor(_xui.Color_Transparent);
_pnback432.setColor(_xui.Color_Transparent);
// The previews start from the bitmap _ivdefaulticon holds after the layout loads: the 108
// foreground is a plain resize, while the 432 foreground goes through _createroundicon and the 128
// launcher is that round icon scaled down.
_ivfore108.SetBitmap(_ivdefaulticon.GetBitmap().Resize(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (108)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (108)),anywheresoftware.b4a.keywords.Common.True).getObject());
_b = _createroundicon(_ivdefaulticon.GetBitmap(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (432)));
_ivfore432.SetBitmap(_b.getObject());
_ivlauncher.SetBitmap(_b.Resize(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (128)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (128)),anywheresoftware.b4a.keywords.Common.True).getObject());
// The default project is the IconGenerator folder in the temp directory, and _iconfolder is its
// icon subfolder.
_projectfolder = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"IconGenerator");
_iconfolder = anywheresoftware.b4a.keywords.Common.File.Combine(_projectfolder,"icon");
_lblpath.setText(_projectfolder);
// On a first run the folder is only created; when it already exists, its files are loaded into the
// previews by _loadprojecticon.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"IconGenerator"))) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"IconGenerator");
 }else {
_loadprojecticon();
 };
_mainform.Show();
// The timer needs the BA and event prefix to raise Timer1_Tick, and it starts only once it is
// enabled.
_timer1.Initialize(ba,"Timer1",(long) (500));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Lets the user pick another project folder; cancelling yields an empty string and leaves the
 * current folder and log unchanged.
 */
public static String _btnfile_click() throws Exception{
anywheresoftware.b4j.objects.DirectoryChooserWrapper _dirchooser = null;
String _res = "";
_res = "";
_dirchooser = new anywheresoftware.b4j.objects.DirectoryChooserWrapper();
_dirchooser.Initialize();
_dirchooser.setTitle("Project Folder");
_res = _dirchooser.Show(_mainform);
if (_res.length()==0) { 
if (true) return "";};
_lblpath.setText(_res);
_projectfolder = _res;
_iconfolder = anywheresoftware.b4a.keywords.Common.File.Combine(_res,"icon");
// Clears the log so that the messages after this refer only to the new folder.
_textarea1.setText("");
_output("Set project path: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res)));
_loadprojecticon();
return "";
}
/**
 * Writes all five icon images into _iconfolder, then prints the lines needed to use them in the
 * Android project.
 */
public static String _btngen_click() throws Exception{
int _i = 0;
Object[][] _bgforeimage = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _tmpbmp = null;
_i = 0;
_output("Generating ...");
// borderless snapshots for the exported backgrounds
_pnback108.SetColorAndBorder(_fx.Colors.To32Bit(_colorpicker1.getSelectedColor()),0,0,0);
_pnback432.SetColorAndBorder(_fx.Colors.To32Bit(_colorpicker1.getSelectedColor()),0,0,0);
// each row: image, resource folder, file name
_bgforeimage = new Object[][] {new Object[] {_pnback108.Snapshot().Resize(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (108)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (108)),anywheresoftware.b4a.keywords.Common.True).getObject(),"mipmap","background.png"},new Object[] {_ivfore108.GetBitmap().getObject(),"mipmap","foreground.png"},new Object[] {_ivlauncher.GetBitmap().getObject(),"mipmap","ic_launcher.png"},new Object[] {_pnback432.Snapshot().Resize(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (432)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (432)),anywheresoftware.b4a.keywords.Common.True).getObject(),"mipmap-xxxhdpi","background.png"},new Object[] {_ivfore432.GetBitmap().getObject(),"mipmap-xxxhdpi","foreground.png"}};
// Restores the 1-pixel light gray border after the snapshots above, keeping each panel's current
// color.
_pnback108.SetColorAndBorder(_pnback108.getColor(),1,_xui.Color_LightGray,0);
_pnback432.SetColorAndBorder(_pnback432.getColor(),1,_xui.Color_LightGray,0);
// When an icon folder already exists, its contents are copied to iconOld under the project folder
// before any file is written.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_projectfolder,"icon"))) { 
_output("Creating icon folder ...");
anywheresoftware.b4a.keywords.Common.File.MakeDir(_projectfolder,"icon");
 }else {
_output("Create icon folder backup ...");
_copyfolder(_iconfolder,anywheresoftware.b4a.keywords.Common.File.Combine(_projectfolder,"iconOld"));
 };
{
final int step15 = 1;
// Five rows, so indexes 0 to 4; each row creates its resource subfolder when missing, then saves
// its image there.
final int limit15 = (int) (_bgforeimage.length-1);
_i = (int) (0) ;
for (;_i <= limit15 ;_i = _i + step15 ) {
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.Combine(_iconfolder,BA.ObjectToString(_bgforeimage[_i][(int) (1)])),""))) { 
_output("Creating folder "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_iconfolder,BA.ObjectToString(_bgforeimage[_i][(int) (1)]))))+" ...");
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.Combine(_iconfolder,BA.ObjectToString(_bgforeimage[_i][(int) (1)])),"");
 };
_output("Creating "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bgforeimage[_i][(int) (1)])+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bgforeimage[_i][(int) (2)]));
// Wraps the raw image object taken from the row back into a bitmap wrapper so that it can be
// written as PNG.
_tmpbmp = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), _bgforeimage[_i][(int) (0)]);
_saveimagetofile(_tmpbmp,anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.Combine(_iconfolder,BA.ObjectToString(_bgforeimage[_i][(int) (1)])),BA.ObjectToString(_bgforeimage[_i][(int) (2)])));
 }
};
_bgforeimage = (Object[][])(anywheresoftware.b4a.keywords.Common.Null);
// Opens the output folder before logging the lines the user must add to the main module and the
// manifest.
_openfolder(_iconfolder);
_output("==> Add to main module: #AdditionalRes: ../icon");
_output(("==> Add to manifest editor:\n"+
"\tSetApplicationAttribute(android:icon, \"@mipmap/ic_launcher\")\n"+
"\tCreateResource(mipmap-anydpi-v26, ic_launcher.xml,\n"+
"\t<adaptive-icon xmlns:android=\"http://schemas.android.com/apk/res/android\">\n"+
"\t<background android:drawable=\"@mipmap/background\"/>\n"+
"\t<foreground android:drawable=\"@mipmap/foreground\"/>\n"+
"\t</adaptive-icon>)"));
return "";
}
public static String _btnopen_click() throws Exception{
_openfolder(_iconfolder);
return "";
}
/**
 * Starts the resumable refresh at state 0; it runs until the Sleep and returns, leaving the rest
 * to a later resume.
 */
public static void  _btnrefresh_click() throws Exception{
ResumableSub_BtnRefresh_Click rsub = new ResumableSub_BtnRefresh_Click(null);
rsub.resume(ba, null);
}
public static String _colorpicker1_valuechanged(anywheresoftware.b4j.objects.JFX.PaintWrapper _value) throws Exception{
int _color = 0;
_color = 0;
if (_istransparent(_value)) { 
_color = _xui.Color_Transparent;};
// The final color is the picker's 32-bit ARGB value, and both background previews take it.
_color = _fx.Colors.To32Bit(_value.getObject());
_pnback108.setColor(_color);
_pnback432.setColor(_color);
_output("Set background color to: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_colortohex(_color))));
return "";
}
/**
 * Returns "0x" followed by the hex of the int's four bytes; for an ARGB color this gives eight hex
 * digits.
 */
public static String _colortohex(int _l) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
if (true) return "0x"+_bc.HexFromBytes(_bc.IntsToBytes(new int[]{_l}));
return "";
}
/**
 * Recursively copies every file and subfolder of _source into _target, creating _target first when
 * it is missing.
 */
public static String _copyfolder(String _source,String _target) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _name = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_target,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_target,"");};
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(_source);
{
final int step3 = 1;
final int limit3 = (int) (_files.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_name = BA.ObjectToString(_files.Get(_i));
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_source,_name)) { 
// skip the target itself when it lies inside the source
if ((anywheresoftware.b4a.keywords.Common.File.Combine(_source,_name)).equals(_target) == false) { 
_copyfolder(anywheresoftware.b4a.keywords.Common.File.Combine(_source,_name),anywheresoftware.b4a.keywords.Common.File.Combine(_target,_name));
 };
 }else {
// Plain files keep their own name in the target.
anywheresoftware.b4a.keywords.Common.File.Copy(_source,_name,_target,_name);
 };
 }
};
return "";
}
/**
 * Loads an image as the new icon source and rebuilds the default, launcher and both foreground
 * previews from it.
 */
public static String _createallicons(String _filefolder,String _filename) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _b = null;
// When the file is missing, the bundled 432x432 asset is loaded instead.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_filefolder,_filename))) { 
_output(("Default "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filename))+" not exist, select a image."));
_filefolder = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_filename = "icon432x432.png";
 }else {
_output(("Load "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filename))));
 };
try {
// Loads the image as a 432 dip square without keeping the aspect ratio, so a non-square image is
// stretched; later steps work on this 432 bitmap.
_b = _xui.LoadBitmapResize(_filefolder,_filename,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (432)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (432)),anywheresoftware.b4a.keywords.Common.False);
_ivdefaulticon.SetBitmap(_b.Resize(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (128)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (128)),anywheresoftware.b4a.keywords.Common.False).getObject());
_ivlauncher.SetBitmap(_ivdefaulticon.GetBitmap().getObject());
// Passes the bitmap's own width as the size, so the round icon is as large as the loaded image.
_b = _createroundicon(_b,(int) (_b.getWidth()));
_ivfore432.SetBitmap(_b.getObject());
_ivfore108.SetBitmap(_b.Resize(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (108)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (108)),anywheresoftware.b4a.keywords.Common.False).getObject());
// Sets the background color picker from the same file.
_extractcolor(_filefolder,_filename);
 } 
       catch (Exception e22) {
			// Any load or draw error is logged and reported; views updated before the failure keep
			// their new images, and the rest keep their old ones.
			ba.setLastException(e22);
_output(("Error loading image "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filename))+"! :("));
anywheresoftware.b4a.keywords.Common.LogImpl("8786451",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Returns a _siz by _siz bitmap with _b drawn in an oval centered in it, sized to the visible area
 * of an adaptive icon.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _createroundicon(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _b,int _siz) throws Exception{
int _visiblesize = 0;
int _sq = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.B4XCanvas _canvas = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XPath _path = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _result = null;
// size of the 72 of 108 visible area of an adaptive icon
_visiblesize = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (72))*_siz/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (108)));
if (_b.getWidth()!=_b.getHeight()) { 
// crop a centered square
_sq = (int) (__c.Min(_b.getWidth(),_b.getHeight()));
// For a 600 by 400 bitmap, _sq is 400 and the crop starts at x 100 and y 0.
_b = _b.Crop((int) ((_b.getWidth()/(double)2-_sq/(double)2)),(int) ((_b.getHeight()/(double)2-_sq/(double)2)),_sq,_sq);
 };
// A panel of _siz by _siz is the canvas target, so the canvas rectangle starts as the whole panel.
_p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated((int) (0),(float) (0),(float) (0),_siz,_siz);
_canvas = new anywheresoftware.b4a.objects.B4XCanvas();
_canvas.Initialize(ba,_p);
// Each side is inset by a quarter of _visiblesize, which leaves a square exactly _visiblesize
// wide. For example, with _siz 432 at density 1, _visiblesize is 288 and the inset is 72, so the
// oval spans 72 to 360.
_canvas.getTargetRect().Initialize(_canvas.getTargetRect().getLeft()+(int) (_visiblesize/(double)4),_canvas.getTargetRect().getTop()+(int) (_visiblesize/(double)4),_canvas.getTargetRect().getRight()-(int) (_visiblesize/(double)4),_canvas.getTargetRect().getBottom()-(int) (_visiblesize/(double)4));
_path = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
_path.InitializeOval(_canvas.getTargetRect());
// Clipping to the oval path before drawing keeps only the round part of the image; the clip is
// removed afterwards.
_canvas.ClipPath(_path);
_canvas.DrawBitmap(_b.getObject(),_canvas.getTargetRect());
_canvas.RemoveClip();
_canvas.Invalidate();
// The bitmap must be captured before Release frees the canvas.
_result = _canvas.CreateBitmap();
_canvas.Release();
if (true) return _result;
return null;
}
/**
 * Sets the background color picker from a color sampled from the image file.
 */
public static String _extractcolor(String _filefolder,String _filename) throws Exception{
anywheresoftware.b4j.objects.JFX.PaintWrapper _colorvalue = null;
// the top-left pixel gives the background color
_colorvalue = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.PaintWrapper(), _fx.Colors.From32Bit(_fx.LoadImageSample(_filefolder,_filename,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))).GetPixel((int) (0),(int) (0))));
// The picker is updated only when the sampled color differs from its current one.
if (anywheresoftware.b4a.keywords.Common.Not(_colorpicker1.getSelectedColor().equals(_colorvalue.getObject()))) { 
_colorpicker1.setSelectedColor(_colorvalue.getObject());
 };
return "";
}
/**
 * True when the paint's alpha byte, masked with 0xff000000, is zero, or when the paint equals the
 * transparent color.
 */
public static boolean  _istransparent(anywheresoftware.b4j.objects.JFX.PaintWrapper _p) throws Exception{
if (true) return ((__c.Bit.And(_fx.Colors.To32Bit(_p.getObject()),0xff000000)==0) || (_fx.Colors.Transparent.equals(_p.getObject()))) ;
return false;
}
/**
 * Opens an image chooser limited to jpg, png and bmp and consumes the click; a cancelled choice,
 * which returns an empty path, changes nothing.
 */
public static String _ivdefaulticon_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _ev) throws Exception{
String _res = "";
anywheresoftware.b4j.objects.FileChooserWrapper _fc = null;
_res = "";
_fc = new anywheresoftware.b4j.objects.FileChooserWrapper();
_fc.Initialize();
_fc.setTitle("Load Image");
_fc.SetExtensionFilter("Image",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.jpg","*.png","*.bmp"}));
_res = _fc.ShowOpen(_mainform);
_ev.Consume();
if (_res.length()==0) { 
if (true) return "";};
// Splits the chosen path into the folder and the name that _createallicons expects.
_createallicons(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_res),anywheresoftware.b4a.keywords.Common.File.GetName(_res));
return "";
}
public static String _lblpath_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _ev) throws Exception{
_openfolder(_projectfolder);
return "";
}
/**
 * Fills each preview from the current project's files, falling back to the bundled default image
 * for each missing file.
 */
public static String _loadprojecticon() throws Exception{
Object[][] _iconfiles = null;
int _i = 0;
String _path = "";
Object[] _descriptor = null;
anywheresoftware.b4a.objects.B4XViewWrapper _ivcontrol = null;
// each row: folder, file name, target control, size
_iconfiles = new Object[][] {new Object[] {"/Objects/res/drawable/","icon.png",_ivdefaulticon.getObject(),(int) (128)},new Object[] {"mipmap","background.png",_pnback108.getObject(),(int) (108)},new Object[] {"mipmap","foreground.png",_ivfore108.getObject(),(int) (108)},new Object[] {"mipmap","ic_launcher.png",_ivlauncher.getObject(),(int) (128)},new Object[] {"mipmap-xxxhdpi","background.png",_pnback432.getObject(),(int) (432)},new Object[] {"mipmap-xxxhdpi","foreground.png",_ivfore432.getObject(),(int) (432)}};
// Only row 0 is looked up relative to the project folder itself; for rows 1 and on, the loop
// recomputes the path under _iconfolder.
_path = anywheresoftware.b4a.keywords.Common.File.Combine(_projectfolder,BA.ObjectToString(_iconfiles[(int) (0)][(int) (0)]));
{
final int step16 = 1;
final int limit16 = (int) (_iconfiles.length-1);
_i = (int) (0) ;
for (;_i <= limit16 ;_i = _i + step16 ) {
// The row is copied into a new array, so replacing the file name below leaves _iconfiles
// unchanged.
_descriptor = new Object[]{_iconfiles[_i][(int) (0)],_iconfiles[_i][(int) (1)],_iconfiles[_i][(int) (2)],_iconfiles[_i][(int) (3)]};
if (_i>=1) { 
_path = anywheresoftware.b4a.keywords.Common.File.Combine(_iconfolder,BA.ObjectToString(_descriptor[(int) (0)]));};
// For example, when ic_launcher.png is absent from icon/mipmap, row 3 loads the assets image at
// 128 into _ivlauncher.
if ((anywheresoftware.b4a.keywords.Common.File.Exists(_path,BA.ObjectToString(_descriptor[(int) (1)])))) { 
_output(("Exist "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_descriptor[(int) (0)])+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_descriptor[(int) (1)])));
 }else {
// missing files fall back to the bundled default icon
_path = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_descriptor[(int) (1)] = (Object)("icon432x432.png");
 };
// Image views receive the file sampled at the row's size; panes take only a background color from
// their file, which is skipped for the fallback image; any other control type is logged.
if ((_descriptor[(int) (2)]) instanceof javafx.scene.image.ImageView) { 
_ivcontrol = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _descriptor[(int) (2)]);
_ivcontrol.SetBitmap(_fx.LoadImageSample(_path,BA.ObjectToString(_descriptor[(int) (1)]),anywheresoftware.b4a.BA.ObjectToNumber(_descriptor[(int) (3)]),anywheresoftware.b4a.BA.ObjectToNumber(_descriptor[(int) (3)])).getObject());
 }else 
{ if ((_descriptor[(int) (2)]) instanceof javafx.scene.layout.Pane) { 
if (anywheresoftware.b4a.keywords.Common.Not((_descriptor[(int) (1)]).equals(("icon432x432.png")))) { 
_extractcolor(_path,BA.ObjectToString(_descriptor[(int) (1)]));
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("8327709","Change control type!!! :(",0);
 };};
 }
};
return "";
}
/**
 * Opens a folder or file with the system's default handler when it exists; otherwise it shows an
 * asynchronous message box and writes nothing to the log.
 */
public static String _openfolder(String _folder) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folder,"")) { 
_output(("Open "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_folder))+" ..."));
_fx.ShowExternalDocument(_folder);
 }else {
_xui.MsgboxAsync(ba,("Path '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_folder))+"' not exist!"),"Open Folder");
 };
return "";
}
/**
 * Appends one line of the form "date time: message" to the log text area.
 */
public static String _output(String _msg) throws Exception{
_textarea1.setText(_textarea1.getText()+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.Date(DateTime.getNow())))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.Time(DateTime.getNow())))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_msg))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)("\n")));
// Moves the caret to the last character, which scrolls the area to the newest line.
_textarea1.SetSelection(_textarea1.getText().length()-1,_textarea1.getText().length()-1);
return "";
}
/**
 * Saves the clicked preview as preview.png in the temp directory and opens it; Sender identifies
 * which view raised the click, so image views and panels are both handled.
 */
public static String _pnback108_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _ev) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
String _preview = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _b = null;
_p = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), __c.Sender(ba));
_preview = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"preview.png");
// Borders are removed before any panel snapshot and restored afterwards, as in _btngen_click.
_pnback108.SetColorAndBorder(_fx.Colors.To32Bit(_colorpicker1.getSelectedColor()),0,0,0);
_pnback432.SetColorAndBorder(_fx.Colors.To32Bit(_colorpicker1.getSelectedColor()),0,0,0);
_b = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
if (_p.getObjectOrNull() instanceof javafx.scene.image.ImageView) { 
_b = _p.GetBitmap();
 }else 
{ if (_p.getObjectOrNull() instanceof javafx.scene.layout.Pane) { 
// the panel's tag holds the output size
_b = _p.Snapshot().Resize((int)(BA.ObjectToNumber(_p.getTag())),(int)(BA.ObjectToNumber(_p.getTag())),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("8589839","Unknown control ! :(",0);
 }}
;
_pnback108.SetColorAndBorder(_pnback108.getColor(),1,_xui.Color_LightGray,0);
_pnback432.SetColorAndBorder(_pnback432.getColor(),1,_xui.Color_LightGray,0);
// A control of unknown type leaves _b uninitialized, so nothing is saved or opened.
if (_b.IsInitialized()) { 
if (_saveimagetofile(_b,_preview)) { 
// The saved file itself is opened only when the write succeeded.
_openfolder(_preview);
 };
 };
_ev.Consume();
return "";
}
/**
 * Creates the empty wrappers and resets both folder paths; it runs once through
 * initializeProcessGlobals.
 */
public static String _process_globals() throws Exception{
_fx = new JFX();
_mainform = new Form();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_btnfile = new anywheresoftware.b4j.objects.ButtonWrapper();
_lblpath = new anywheresoftware.b4j.objects.LabelWrapper();
_textarea1 = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper();
_ivdefaulticon = new anywheresoftware.b4a.objects.B4XViewWrapper();
_colorpicker1 = new anywheresoftware.b4j.objects.ColorPickerWrapper();
_pnback108 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ivfore108 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ivlauncher = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnback432 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ivfore432 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblheart = new anywheresoftware.b4j.objects.LabelWrapper();
_btngen = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btnopen = new anywheresoftware.b4a.objects.B4XViewWrapper();
_timer1 = new anywheresoftware.b4a.objects.Timer();
_projectfolder = "";
_iconfolder = "";
_btnrefresh = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * Writes _src as PNG to the full path _fileout and returns True; on failure it logs, reports to
 * the text area and returns False instead of throwing.
 */
public static boolean  _saveimagetofile(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _src,String _fileout) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _filecreate = null;
try {
_filecreate = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_fileout),anywheresoftware.b4a.keywords.Common.File.GetName(_fileout),anywheresoftware.b4a.keywords.Common.False);
_src.WriteToStream(_filecreate.getObject(),(int) (100),"PNG");
_filecreate.Close();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
// A stream that was opened before the write failed is closed too.
if (_filecreate != null) { 
_filecreate.Close();
 };
_output(("Error saving image: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_fileout))));
anywheresoftware.b4a.keywords.Common.LogImpl("81179656",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Blinks the heart label by flipping its visibility on each tick.
 */
public static String _timer1_tick() throws Exception{
_lblheart.setVisible(anywheresoftware.b4a.keywords.Common.Not(_lblheart.getVisible()));
return "";
}
/**
 * The processGlobalsRun flag makes repeated calls do nothing, and checked exceptions from
 * _process_globals are rethrown as unchecked ones.
 */
public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
	        main.processGlobalsRun = true;
			try {
		        		b4j.example.main._process_globals();
        } 
       catch (Exception e) {
			throw new RuntimeException(e);
		}
        }
    }
}
