/*
 * Holds one process-wide set of console models, reached through getConsoleState. initialiseState
 * builds every model from an AudioSystem; after that the getters return them, and the activate and
 * deactivate methods pass straight through to each model's activateModel or deactivateModel.
 * Before initialiseState runs, every getter except getTechModeModel and getBusyFlag returns null,
 * and the pass-through methods throw NullPointerException.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.threads.BusyFlag;
import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.common.model.autoFade.AutoFadeModel;
import com.welvevia.zeus.common.model.awacs.AwacsModel;
import com.welvevia.zeus.common.model.filexfer.FileXferModel;
import com.welvevia.zeus.common.model.io.BussOutputModel;
import com.welvevia.zeus.common.model.io.InsertsModel;
import com.welvevia.zeus.common.model.io.MainLineMonModel;
import com.welvevia.zeus.common.model.io.OutputStateModel;
import com.welvevia.zeus.common.model.mem.MemFileReceiver;
import com.welvevia.zeus.common.model.mem.isolate.IsolateModel;
import com.welvevia.zeus.common.model.mem.partial.PartialMemoryModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.network.owner.SDIOwnershipModel;
import com.welvevia.zeus.common.model.network.status.AvailModel;
import com.welvevia.zeus.common.model.opt.GPIOTestingModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;

public class ConsoleState
{
	/**
	 * Instance
	 */
	private static ConsoleState state = null;

	/**
	 * Set only by initialiseState; a second call replaces each model with a new instance, so
	 * references taken earlier keep pointing at the old models.
	 */
	private PathModel pathModel;
	private FaderModel faderModel;
	private IsolateModel isolateModel;
	private DeskStateModel deskState;
	private FileXferModel fileXferModel;
	private MemFileReceiver memFileReceiver;
	private MainLineMonModel mainLineMonModel;
	private BussOutputModel bussesOutputModel;
	private InsertsModel insertsModel;
	private TechModeModel techModeModel;
	private OwnershipModel ownershipModel;
	private AutoFadeModel autoFadeModel;
	private OptosModel optosModel;
	private PartialMemoryModel partialMemoryModel;
	private PcActivePathModel pcActivePathModel;
	private OutputStateModel outputStateModel;
	private CurrentDeskAndPcFdrPathModel currentDeskAndPcFdrPathModel;
	private IOListModel ioListModel;
	private GPIOTestingModel gpioTestingModel;
	private AwacsModel awacsModel;
	private SDIOwnershipModel sdiOwnershipModel;
	private AvailModel availModel;
	private RoutingModel routingModel;
	
	/**
	 * Created with the singleton and not replaced by initialiseState, unlike the models.
	 */
	private BusyFlag busyFlag = new BusyFlag();
	
	
	/**
	 * Private, so the only instance is the one getConsoleState creates.
	 */
	private ConsoleState()
	{
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls still create a single instance.
	 */
	public static synchronized ConsoleState getConsoleState()
	{
		if(state == null)
		{
			state = new ConsoleState();
		}
		return state;
	}
	
	/**
	 * Returns the same BusyFlag for the life of the singleton; what it guards is up to its
	 * callers.
	 */
	public BusyFlag getBusyFlag()
	{
		return busyFlag;
	}
	
	/**
	 * Order matters only where one model takes another: ioListModel is built after fileXferModel,
	 * which it receives. Synchronized on the instance, so two concurrent calls run one after the
	 * other.
	 */
	public synchronized void initialiseState(AudioSystem as)
	{
		// Takes SNMP information from the audio system, and faderModel below is sized by its total
		// fader count.
		awacsModel = new AwacsModel(as.getSNMPInfo());
		faderModel = new FaderModel(as.getTotalNumberOfFaders());
		pathModel = new PathModel();
		isolateModel = new IsolateModel();
		deskState = new DeskStateModel();
		fileXferModel = new FileXferModel();
		memFileReceiver = new MemFileReceiver();
		mainLineMonModel = new MainLineMonModel();
		bussesOutputModel = new BussOutputModel();
		insertsModel = new InsertsModel();
		ownershipModel = new OwnershipModel(); 
		autoFadeModel = new AutoFadeModel();
		// These three models each get their own BaseMsgHandler, named after the model, so each has
		// its own queue thread once startReceiving is called on it.
		optosModel = new OptosModel(new BaseMsgHandler("OptosModel"));
		partialMemoryModel = new PartialMemoryModel();
		pcActivePathModel = new PcActivePathModel();
		outputStateModel = new OutputStateModel();
		currentDeskAndPcFdrPathModel = new CurrentDeskAndPcFdrPathModel();		
		gpioTestingModel = new GPIOTestingModel(new BaseMsgHandler("GPIOTestingModel"));
		ioListModel = new IOListModel(fileXferModel);
		sdiOwnershipModel = SDIOwnershipModel.createSDIOwnershipModel();
		availModel = new AvailModel();
		routingModel = new RoutingModel(new BaseMsgHandler("RoutingModel"));
	}
	
	/**
	 * Returns null until initialiseState has run; the same holds for the other model getters
	 * below.
	 */
	public AwacsModel getAwacsModel()
	{
		return awacsModel;
	}
	
	public FaderModel getFaderModel()
	{
		return faderModel;
	}
	
	public PathModel getPathModel()
	{
		return pathModel;
	}
	
	public IsolateModel getIsolateModel()
	{
		return isolateModel;
	}
	
	public FileXferModel getFileXferModel()
	{
		return fileXferModel;
	}
	
	public MainLineMonModel getMainLineMonModel()
	{
		return mainLineMonModel;
	}
	
	public BussOutputModel getBussesOutputModel()
	{
		return bussesOutputModel;
	}
	
	public InsertsModel getInsertsModel()
	{
		return insertsModel;
	}
	
	public MemFileReceiver getMemFileReceiver()
	{
		return memFileReceiver;
	}
	
	public DeskStateModel getDeskStateModel()
	{
		return deskState;
	}
	
	public OwnershipModel getOwnershipModel()
	{
		return ownershipModel;
	}
	
	public AvailModel getAvailModel()
	{
		return availModel;
	}
	
	public SDIOwnershipModel getSDIOwnershipModel()
	{
		return sdiOwnershipModel;
	}
	
	public AutoFadeModel getAutoFadeModel()
	{
		return autoFadeModel;
	}
	
	public OptosModel getOptosModel()
	{
		return optosModel;
	}
	
	public PartialMemoryModel getPartialMemoryModel()
	{
		return partialMemoryModel;
	}
	
	public PcActivePathModel getPcActivePathModel()
	{
		return pcActivePathModel;
	}
	
	public CurrentDeskAndPcFdrPathModel getCurrentDeskAndPcFdrPathModel()
	{
		return currentDeskAndPcFdrPathModel;
	}
	
	public IOListModel getIOListModel()
	{
		return ioListModel;
	}
	
	public OutputStateModel getOutputStateModel()
	{
		return outputStateModel;
	}
	
	public GPIOTestingModel getGPIOTestingModel()
	{
		return gpioTestingModel;
	}
	
	public RoutingModel getRoutingModel()
	{
		return routingModel;
	}
	
	
	/**
	 * Requires initialiseState to have run, or memFileReceiver is null.
	 */
	public void setMemPath(String path)
	{
		memFileReceiver.setPath(path);
	}
	
	/**
	 * No activation state is kept here; each call goes straight to the model, once per call.
	 */
	public void activateAutoFadeModel() {
		autoFadeModel.activateModel();
	}
	
	
	public void deactivateAutoFadeModel() {
		autoFadeModel.deactivateModel();
	}
	
	public void activateOptosModel() {
		optosModel.activateModel();
	}
	
	public void deactivateOptosModel() {
		optosModel.deactivateModel();
	}
	
	public void activateOutputStateModel() {
		outputStateModel.activateModel();
	}
	
	public void deactivateOutputStateModel() {
		outputStateModel.deactivateModel();
	}
	
	public void activatePathModel() {
		pathModel.activateModel();
	}
	
	public void deactivatePathModel() {
		pathModel.deactivateModel();
	}
	
	public void activateFaderModel() {
		faderModel.activateModel();
	}
	
	public void deactivateFaderModel() {
		faderModel.deactivateModel();
	}
	
	public void activateIsolateModel() {
		isolateModel.activateModel();
	}
	
	public void deactivateIsolateModel() {
		isolateModel.deactivateModel();
	}
	
	public void activateInsertsModel() {
		insertsModel.activateModel();
	}
	
	public void deactivateInsertsModel() {
		insertsModel.deactivateModel();
	}
	
	
	public void activatePartialMemoryModel() {
		partialMemoryModel.activateModel();
	}
	
	public void deactivatePartialMemoryModel() {
		partialMemoryModel.deactivateModel();
	}
	
	public void activateGPIOTestingModel() {
		gpioTestingModel.activateModel();
	}
	
	public void deactivateGPIOTestingModel() {
		gpioTestingModel.deactivateModel();
	}
	
	public void activateRoutingModel() {
		routingModel.activateModel();
	}
	
	public void deactivateRoutingModel() {
		routingModel.deactivateModel();
	}
	
	
	
	
	/**
	 * Folds the activate and deactivate pair into one call: true goes to activateModel, false to
	 * deactivateModel.
	 */
	public void deskStateModelActivate(boolean active) {
		if (active) {
			deskState.activateModel();
		} else {
			deskState.deactivateModel();
		}
	}
	
	public void mainLineMonModelActivate(boolean active) {
		if (active) {
			mainLineMonModel.activateModel();
		} else {
			mainLineMonModel.deactivateModel();
		}
	}
	
	/**
	 * Created on first request rather than in initialiseState, so it exists even if
	 * initialiseState never runs and is kept across a later re-initialisation.
	 */
	public TechModeModel getTechModeModel()
	{
		if (techModeModel == null)
		{
			techModeModel = new TechModeModel();
		}
		return techModeModel;
	}
}
