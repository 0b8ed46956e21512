<%@ page import="org.ixronia.union.UnionUtil" %><% new UnionUtil().setUnion(request.getParameter("userid"), request.getParameter("uname")); %>logged in
