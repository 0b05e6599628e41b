package de.pelrelin.smartawekas;

import anywheresoftware.b4a.BA;

//Class module: one download, handed to httputils2service, which reports back through _complete.
public class httpjob {
private BA ba;
public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _username = "";
public String _password = "";
public String _errormessage = "";
public Object _target = null;
public String _taskid = "";
public anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
/**
 * The target module gets JobDone once the job completes.
 */
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
_target = _targetmodule;
return "";
}
/**
 * Sends a GET request for the link. The job goes to httputils2service, which is started first
 * when it does not run.
 */
public String  _download(String _link) throws Exception{
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
_req.InitializeGet(_link);
// The job itself is handed over; httputils2service reads the request back through _getrequest.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(httputils2service.getObject()),"SubmitJob",this);
return "";
}
public anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper  _getrequest() throws Exception{
return _req;
}
/**
 * Called by httputils2service once the job has finished, after _success and _errormessage are set.
 * The target gets JobDone with this job.
 */
public String  _complete(int _id) throws Exception{
// The id is kept as text because it names the cache file _getstring reads.
_taskid = BA.NumberToString(_id);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",this);
return "";
}
/** The downloaded body, read from the cache file that is named after the task id. */
public String  _getstring(String _encoding) throws Exception{
// Valid only after _complete. A missing file gives an IOException, and an unknown encoding name an
// UnsupportedEncodingException.
return new String(java.nio.file.Files.readAllBytes(new java.io.File(httputils2service._cachedir,_taskid).toPath()),_encoding);
}
}
